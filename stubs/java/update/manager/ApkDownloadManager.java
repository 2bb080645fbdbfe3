/*
 * Stand-in for the app-update library (not served by the Maven registry): what to download and
 * where, read by DownloadService.
 */
package update.manager;

import android.content.Context;

import java.lang.ref.WeakReference;

import update.config.DownloadConfiguration;
import update.dialog.UpdateVersionDialog;

public class ApkDownloadManager {
    public static volatile ApkDownloadManager instance;
    public static WeakReference<Context> contextRef;

    public String apkUrl;
    public String apkName;
    public String downloadPath;
    public int smallIcon = -1;
    public int apkVersionCode = Integer.MIN_VALUE;
    public boolean showNewerToast;
    public DownloadConfiguration configuration;
    public UpdateVersionDialog dialog;

    public static ApkDownloadManager getInstance(Context context) {
        contextRef = new WeakReference<>(context);
        if (instance == null) {
            synchronized (ApkDownloadManager.class) {
                if (instance == null) {
                    instance = new ApkDownloadManager();
                }
            }
        }
        return instance;
    }
}
