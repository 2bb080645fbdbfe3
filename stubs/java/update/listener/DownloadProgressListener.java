/* Stand-in for the app-update library (not served by the Maven registry): download progress. */
package update.listener;

public interface DownloadProgressListener {
    void onProgress(int max, int progress);
}
