/*
 * Stand-in for the app-update library's download service (not served by the Maven registry):
 * downloads ApkDownloadManager's apkUrl to downloadPath/apkName, reports progress on the main
 * thread, then starts the install intent through the app's FileProvider.
 */
package com.azhon.appupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.lib.system.device.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import update.config.DownloadConfiguration;
import update.manager.ApkDownloadManager;

/**
 * In this stub a failed download is only printed, and the listener hears nothing but progress,
 * with no start, finish, cancel or error callback as the library's download listener gives; any
 * exception ends the work before the notification is cancelled, the install is started or the
 * service is stopped.
 */
public class DownloadService extends Service {
    public static final int NOTIFY_ID = 1011;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ApkDownloadManager manager = ApkDownloadManager.getInstance(this);
        new Thread(() -> download(manager)).start();
        return START_NOT_STICKY;
    }

    public void download(ApkDownloadManager manager) {
        DownloadConfiguration config = manager.configuration;
        File apk = new File(manager.downloadPath, manager.apkName);
        if (config.showNotification) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(manager.apkUrl).openConnection();
            int max = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int progress = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress += n;
                    int done = progress;
                    mainHandler.post(() -> progress(manager, config, max, done));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mainHandler.post(() -> {
            if (config.notifyCancel) {
                getSystemService(NotificationManager.class).cancel(NOTIFY_ID);
            }
            Uri uri = FileProvider.getUriForFile(this, DeviceUtil.fileProviderAuthority, apk);
            Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
            if (config.shouldStopService) {
                stopSelf();
            }
        });
    }

    public void progress(ApkDownloadManager manager, DownloadConfiguration config, int max, int progress) {
        if (config.listener != null) {
            config.listener.onProgress(max, progress);
        }
        if (config.showNotification) {
            getSystemService(NotificationManager.class).notify(NOTIFY_ID, new Notification.Builder(this, "download").setSmallIcon(manager.smallIcon)
                    .setContentTitle(manager.apkName).setProgress(max, progress, false).build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
