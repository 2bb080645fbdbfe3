/* Stand-in for the app-update library (not served by the Maven registry): download options. */
package update.config;

import update.listener.DownloadProgressListener;

public class DownloadConfiguration {
    public DownloadProgressListener listener;
    /** remove the notification when the download ends */
    public boolean notifyCancel;
    public boolean showNotification;
    /** stop DownloadService when the download ends */
    public boolean shouldStopService;

    public void setOnDownloadListener(DownloadProgressListener listener) {
        this.listener = listener;
    }
}
