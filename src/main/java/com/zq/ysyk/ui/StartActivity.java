/*
 * Splash screen that shows one of three slogan and background pairs, asks for permissions, then
 * after a 500 ms delay asks the server for the newest version of the app. The shared handler
 * parses that reply into updateInfo. If isVersionNewer accepts it, a dialog offers the update;
 * otherwise, or on any failure, gotoNextPage picks the next screen. Accepting the update calls
 * downloadApk, which fetches the real download address, configures ApkDownloadManager and sends
 * progress to progressListener, which fills the seek bar and percent label.
 */
package com.zq.ysyk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.common.ApiUrls;
import app.common.AppManager;
import app.common.NetworkManager;
import app.common.PermissionRequester;
import app.model.AppUpdateInfo;

import app.lib.system.device.DeviceUtil;

import update.UpdateStrings;
import update.config.DownloadConfiguration;
import update.dialog.UpdateVersionDialog;
import update.listener.DownloadProgressListener;
import update.manager.ApkDownloadManager;

import com.azhon.appupdate.service.DownloadService;
import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;
import com.zq.ysyk.common.MySeekBar;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {
    @BindView(R.id.layout2)
    public RelativeLayout layout2;
    @BindView(R.id.tv1)
    public TextView tv1;
    /**
     * Bound to R.id.layout1, the area holding the download progress views; downloadApk makes it
     * visible once a download address arrives.
     */
    @BindView(R.id.layout1)
    public RelativeLayout layout;
    /**
     * Filled by progressListener with a 0 to 100 percent value, while tv_progressbar shows the
     * same value as text.
     */
    @BindView(R.id.progressbar)
    public MySeekBar progressBar;
    @BindView(R.id.tv2)
    public TextView tv_progressbar;

    /**
     * Filled by handler from the version reply; downloadApk reads apkUrl and apkName from it, so a
     * download needs the handler to have run first.
     */
    public AppUpdateInfo updateInfo;
    /**
     * Receives the version-check reply from requestAppInfo on the main looper; the response body
     * sits under the "request" key of the message data.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String request = msg.getData().getString("request");
            // An empty or failed reply must not block startup, so it goes straight on to the next
            // screen.
            if (!isValid(request)) {
                gotoNextPage(StartActivity.this);
                return;
            }
            try {
                // optString gives an empty string for a missing key, so a partial reply still
                // builds an AppUpdateInfo; malformed JSON throws and lands in the catch below.
                JSONObject object = new JSONObject(request);
                String appName = object.optString("appName");
                String apkName = object.optString("apkName");
                String appVersion = object.optString("appVersion");
                String updateVersion = object.optString("updateVersion");
                String upgradeInfo = object.optString("upgradeInfo");
                // The download URL is the server's base download path with apkName appended
                // directly, with no separator added.
                String apkUrl = ApiUrls.getInstance().downloadVersionUrl+apkName;
                updateInfo = new AppUpdateInfo(appName,apkName,appVersion,updateVersion,upgradeInfo,apkUrl);
                if (isVersionNewer(updateInfo.updateVersion)){
                    showUpdateDialog(updateInfo.upgradeInfo);
                }else{
                    gotoNextPage(StartActivity.this);
                }
            } catch (Exception e) {
                // Any parse or build failure falls back to the normal startup route instead of
                // leaving the splash screen up.
                e.printStackTrace();
                gotoNextPage(StartActivity.this);
            }
        }
    };

    /**
     * 已保存账号和密码时进入登录页，否则进入选择页
     */
    public static void gotoNextPage(StartActivity activity) {
        // Both "account" and "psd" must pass isValid to reach LoginActivity; one missing value is
        // enough for ChooseActivity. Either branch calls AppManager.exitApp right after starting
        // the next screen.
        if (activity.isValid(activity.getUserData("account"))&&activity.isValid(activity.getUserData("psd"))){
           activity.startActivity(new Intent(activity, LoginActivity.class));
           AppManager.getInstance().exitApp();
        }else {
            activity.startActivity(new Intent(activity, ChooseActivity.class));
            AppManager.getInstance().exitApp();
        }
    }

    /**
     * Checked by the update button before calling downloadApk; while it is true the button only
     * shows a toast.
     */
    public boolean downloading = false;
    public final void downloadApk(){
        // This request goes to apkUrl, and its response body, not the file itself, is taken as the
        // real download address.
        NetworkManager.getInstance().getRequest(StartActivity.this, updateInfo.apkUrl, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                String request = msg.getData().getString("request");
                // Without an address there is no download and the progress area stays as it was.
                if (!isValid(request)) return;
                updateInfo.downloadUrl = request;
                // Reveals the progress area before progress callbacks start filling it.
                layout.setVisibility(View.VISIBLE);
                DownloadConfiguration configuration = new DownloadConfiguration();//创建自定义下载对象
                configuration.setOnDownloadListener(progressListener); // 设置进度回调
                configuration.notifyCancel = true;
                configuration.showNotification = true;
                configuration.shouldStopService = false;
                ApkDownloadManager manager = ApkDownloadManager.getInstance(StartActivity.this);
                manager.apkName = updateInfo.apkName;
                manager.apkUrl = updateInfo.downloadUrl;
                manager.smallIcon = R.mipmap.ic_launcher;
                manager.configuration = configuration;
                // 校验下载地址、apk 名称和通知图标
                boolean paramsValid;
                // The parameters pass only with a non-empty address and an apkName ending in
                // ".apk", e.g. "app.apk" passes and "app.zip" does not; failing here skips the
                // download with no message.
                if (!TextUtils.isEmpty(manager.apkUrl) && !TextUtils.isEmpty(manager.apkName) && manager.apkName.endsWith(".apk")) {
                    // The file goes to the external cache directory of the context that the
                    // manager holds.
                    manager.downloadPath = ApkDownloadManager.contextRef.get().getExternalCacheDir().getPath();
                    // A value of -1 marks a missing notification icon; the launcher icon was set
                    // just above.
                    if (manager.smallIcon != -1) {
                        // FileProvider authority, built as the package name plus ".fileProvider".
                        DeviceUtil.fileProviderAuthority = ApkDownloadManager.contextRef.get().getPackageName() + ".fileProvider";
                        if (manager.configuration == null) {
                            manager.configuration = new DownloadConfiguration();
                        }
                        paramsValid = true;
                    } else {
                        paramsValid = false;
                    }
                } else {
                    paramsValid = false;
                }
                if (paramsValid) {
                    boolean noVersionCode;
                    // Integer.MIN_VALUE means no server version code was given, so the download
                    // service starts at once without comparing versions.
                    if (manager.apkVersionCode == Integer.MIN_VALUE) {
                        noVersionCode = true;
                    } else {
                        noVersionCode = false;
                    }
                    if (noVersionCode) {
                        ApkDownloadManager.contextRef.get().startService(new Intent(ApkDownloadManager.contextRef.get(), DownloadService.class));
                    } else {
                        // 服务端版本号高于当前版本号时弹出更新对话框
                        int apkVersionCode = manager.apkVersionCode;
                        // Stays 1 if the installed package info can't be read, so any server code
                        // above 1 still opens the dialog.
                        int versionCode = 1;
                        Context context = ApkDownloadManager.contextRef.get();
                        try {
                            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // E.g. server code 5 against installed 3 shows UpdateVersionDialog; 3
                        // against 3 only shows the toast when showNewerToast is set.
                        if (apkVersionCode > versionCode) {
                            manager.dialog = new UpdateVersionDialog(ApkDownloadManager.contextRef.get());
                            manager.dialog.show();
                        } else if (manager.showNewerToast) {
                            Toast.makeText(ApkDownloadManager.contextRef.get(), UpdateStrings.latest_version, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        },null);
    }

    // 下载新版本进度回调方法
   public DownloadProgressListener progressListener = new DownloadProgressListener(){
        @Override
        public void onProgress(int max, int progress) {
            //max:进度条的最大值
            //progress:进度
            int percent = (int)((progress/ (double)(max)) * 100);
            progressBar.setProgress(percent);
            tv_progressbar.setText(percent+"%");
        }
    };

    /**
     * 检测版本更新请求
     */
    public final void requestAppInfo() {
        // The app name in the query is fixed, and the reply goes to the shared handler above.
        String url = ApiUrls.getInstance().selectNewVersionUrl + "?appName=rocketControl";
        NetworkManager.getInstance().getRequest(StartActivity.this, url, handler,null);
    }

    /**
     * 版本更新提示 Dialog
     */
    public final void showUpdateDialog(String tips) {
        // Touches outside the dialog don't close it, so the user has to choose update or cancel.
        Dialog dialog = new Dialog(StartActivity.this, R.style.FullScreenDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(StartActivity.this).inflate(R.layout.dialog_ver,
                null);
        TextView tv1 = view.findViewById(R.id.tv1);
        Button updateButton = view.findViewById(R.id.btn2);
        Button cancelButton = view.findViewById(R.id.btn1);
        tv1.setText(tips);

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The dialog closes first; then downloadApk starts, or a toast appears if a
                // download is already flagged.
                if (!downloading){
                    downloadApk();
                }else{
                    showToastText("正在下载中。。");
                }
            }
        });
        cancelButton.setOnClickListener(v -> {
            // Declining the update calls AppManager.exitApp instead of going on to the next page.
            dialog.dismiss();
            AppManager.getInstance().exitApp();
        });
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // Width is the screen width minus 100 px, e.g. 1080 px gives 980 px; it is set after
            // show().
            p.width = getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(p); // 设置生效
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // nextInt(3) yields 0, 1 or 2, one per case, so each launch gets one of the three slogan
        // and background pairs.
        int num = new Random().nextInt(3);
        switch (num){
            case 0:
                tv1.setText("掌握手里的世界");
                layout2.setBackgroundResource(R.mipmap.login1);
                break;
            case 1:
                tv1.setText("畅游自己的空间");
                layout2.setBackgroundResource(R.mipmap.login2);
                break;
            case 2:
                tv1.setText("全新的玩机体验");
                layout2.setBackgroundResource(R.mipmap.login3);
                break;

        }
        // 请求权限，回调后检测版本更新
        PermissionRequester.getInstance().requestPermissions(this, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 延迟500ms
                Timer timer = new Timer();
                // The delayed check runs on the Timer's own thread, and the timer cancels itself
                // after its single run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 检测版本更新
                        requestAppInfo();
                        timer.cancel();
                    }
                }, 500);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_start;
    }
}
