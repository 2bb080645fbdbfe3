/*
 * Shows a remote device's screen as a stream of images and forwards taps, swipes and rate changes
 * to it through the RemoteCtrl singleton. A main-looper Handler is the hub. It takes connect
 * requests from the LiveData observer and from retries, decodes each frame into the ImageView, and
 * sizes that view to fit the screen. It also records the fit ratio, which turns view touches back
 * into device coordinates. onTouch records gesture points and posts a message on finger-up, and
 * the handler turns that message into a TouchCmd. A background thread ends the screen after three
 * minutes without touches or menu clicks. onDestroy clears the handler queue before stopping the
 * connection.
 */
package com.zq.ysyk.ui.m1;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import app.adapter.ModeAdapter;
import app.common.AppManager;
import app.common.SpeedModeManager;
import app.model.JvmDevice;

import com.zq.ysyk.R;
import com.zq.ysyk.common.AttachButton;
import com.zq.ysyk.common.BaseActivity;
import com.zq.ysyk.common.socketutils.ByteUtils;
import com.zq.ysyk.common.socketutils.RemoteCtrl;
import com.zq.ysyk.common.socketutils.SocketState;
import com.zq.ysyk.common.socketutils.TouchCmd;
import com.zq.ysyk.viewmodel.JvmModel;

import java.math.BigDecimal;
import java.util.Date;

public class JvmActivity extends BaseActivity {

    public JvmModel model;
    public JvmDevice vmInfo;

    @BindView(R.id.iv1)
    public ImageView iv_jvm;//云手机图像控件
    @BindView(R.id.btn1)
    public AttachButton btn_jvm;
    public Thread heartbeatThread;
    /**
     * This is the speed mode value sent by SetRate. It is also the key used to look up the menu
     * label.
     */
    public int rate=4;
    /**
     * A value of -1 marks "no position yet". moveX and moveY being -1 is what makes a release
     * count as a tap.
     */
    public float downX=-1, downY=-1, moveX=-1, moveY=-1;
    public TouchCmd lastTouchCmd;
    public TextView resolutionText;
    public PopupWindow popupWindow;
    public View popupView;

    public Dialog resolutionDialog;

    /**
     * This sends an empty connection_start message. Reconnects therefore depend on vmInfo kept
     * from the first message.
     */
    public void connect() {
        handler.sendEmptyMessage(SocketState.getSocketState().connection_start);
    }

    /**
     * This ratio of view pixels to device pixels is null until the first frame sets it.
     */
    public BigDecimal scale;
    /**
     * Divides to 20 decimal places and then truncates with intValue(). With a scale of 2.0, a
     * touch at x=541 becomes 270.5, which truncates to 270.
     */
    public final int scaleCoord(float coord) {
        return new BigDecimal(coord).divide(scale, 20, BigDecimal.ROUND_HALF_UP).intValue();
    }

    //网络回调监听
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 开始连接
            if (msg.what == SocketState.getSocketState().connection_start) {
                if (vmInfo == null) {
                    vmInfo = (JvmDevice) msg.getData().getSerializable("jvm");
                }
                RemoteCtrl.getRemoteCtrl().setHandler(handler);
                // The listener is set before Connect, so callbacks from this session come back to
                // this handler. On later calls vmInfo already holds the device from the first
                // message.
                RemoteCtrl.getRemoteCtrl().Connect(vmInfo.getIp(), vmInfo.getPort(), vmInfo.getDataPort(), vmInfo.getDeviceCode(), vmInfo.getDeviceNum());
                RemoteCtrl.getRemoteCtrl().Start(SocketState.getSocketState().connection_time_100);
            }
            // 画面数据
            if (msg.what == SocketState.getSocketState().getImageData_success) {
                if (vmInfo == null) {
                    return;
                }
                // An error below 1, including a missing key (which defaults to 0), counts as a
                // failed frame.
                int error = msg.getData().getInt("error", 0);
                if (error < 1) {
                    // retryCount is never reset here, so it counts failures across the screen's
                    // lifetime. Failures seen at counts 0, 1 and 2 reconnect, and the fourth
                    // failure exits.
                    if (retryCount == 3){
                        showToastText("虚拟机未开机");
                        exitWithResult();
                    }else{
                        RemoteCtrl.getRemoteCtrl().Stop();
                        RemoteCtrl.getRemoteCtrl().DisConnect();
                        // The connection is stopped and disconnected before reconnecting. The
                        // connect runs 10 ms later through the handler, not inline.
                        handler.postDelayed(JvmActivity.this::connect, 10);
                        retryCount++;
                    }
                    return;
                }
                byte[] data = msg.getData().getByteArray("request");
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The layout is recomputed only when the frame height changes from the last one.
                // The first frame always triggers it, because videoHeight starts at 0.
                if (videoHeight != bitmap.getHeight()) {
                    videoHeight = bitmap.getHeight();
                    int videoWidth = bitmap.getWidth();
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The visible height excludes the area above the window frame's top edge.
                    screenHeight -= frame.top;
                    ViewGroup.LayoutParams lp = iv_jvm.getLayoutParams();
                    double vs = (double)(screenWidth) / videoWidth;
                    double hs = (double)(screenHeight) / videoHeight;
                    // The smaller of the two ratios is used so the whole frame fits. Example: a
                    // screen of 1080x2200 and a frame of 540x960 give vs=2.0 and hs≈2.29. Since hs
                    // > vs, the view becomes 1080x1920 and scale is 2.0.
                    double scale = vs;
                    if (hs > vs) {
                        lp.width = screenWidth;
                        lp.height = (int)Math.floor(videoHeight * scale);
                    }else{
                        scale = hs;
                        lp.width = (int)Math.floor(videoWidth * scale);
                        lp.height = screenHeight;
                    }
                    // This local scale hides the field of the same name, so the field is assigned
                    // explicitly here.
                    JvmActivity.this.scale = new BigDecimal(scale);
                    iv_jvm.setLayoutParams(lp);
                }
                iv_jvm.setImageBitmap(bitmap);
            }
            // 触摸输入：有移动则发送滑动，否则发送点击
            if (msg.what == SocketState.getSocketState().ACTION_DOWN) {
                // With no move, a tap (TOUCHDOWN) is sent at the down point. Otherwise a swipe
                // (TOUCHMOVE) goes from the down point to the last move point, then the move is
                // reset so the next gesture starts as a tap.
                if (moveX == -1 || moveY == -1) {
                    // downX and downY are not reset, but every gesture's ACTION_DOWN overwrites
                    // them first.
                    lastTouchCmd = new TouchCmd(TouchCmd.TOUCHDOWN, scaleCoord(JvmActivity.this.downX),scaleCoord(JvmActivity.this.downY));
                    RemoteCtrl.getRemoteCtrl().SendCmd(lastTouchCmd);
                }else{
                    lastTouchCmd = new TouchCmd(TouchCmd.TOUCHMOVE, scaleCoord(JvmActivity.this.downX),scaleCoord(JvmActivity.this.downY) ,scaleCoord(JvmActivity.this.moveX),scaleCoord(JvmActivity.this.moveY));
                    RemoteCtrl.getRemoteCtrl().SendCmd(lastTouchCmd);
                    moveX=-1;
                    moveY=-1;
                }
            }
            // 设置速率
            if (msg.what == SocketState.getSocketState().SET_YSBL) {
                // The current value of rate is sent, which the speed dialog sets before posting
                // this message.
                RemoteCtrl.getRemoteCtrl().SetRate(rate);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ui_jvm;
    }

    public int retryCount = 0;
    public int videoHeight = 0;
    @Override
    public void initData(Bundle savedInstanceState) {
        // A placeholder image shows until the first frame arrives.
        iv_jvm.setImageBitmap(ByteUtils.getByteUtils().getBitmapStream(this , R.mipmap.loading));
        model = ViewModelProviders.of(this).get(JvmModel.class);
        // Each change posts a connect one second later. The handler only takes the device while
        // vmInfo is null, so later values do not replace the first one.
        model.getSelectedDevice().observe(this, new androidx.lifecycle.Observer<JvmDevice>() {
            @Override
            public void onChanged(JvmDevice jvmDevice) {
                Message msg = Message.obtain();
                msg.what = SocketState.getSocketState().connection_start;
                Bundle bundle = new Bundle();
                bundle.putSerializable("jvm", jvmDevice);
                msg.setData(bundle);
                handler.sendMessageDelayed(msg, 1000);
            }
        });
        // The idle timer starts here, measured from lastActiveTime as it was set when the field
        // was initialized.
        startHeartbeat();
    }

    /**
     * This is updated by touches on the image and by menu-button clicks.
     */
    public long lastActiveTime = new Date().getTime();
    public volatile boolean destroyed = false;

    /**
     *  开启空闲检测，超过三分钟无操作则退出
     */
    public void startHeartbeat() {
        // The thread checks once, then sleeps 180000 ms and checks again. A timeout is therefore
        // noticed between three and six minutes after the last activity. For example, with
        // activity at minute 1, the check at minute 3 sees 2 idle minutes and the check at minute
        // 6 sees 5 and exits.
        heartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // destroyed is read only when the thread wakes, so the loop ends after the sleep
                // in progress finishes.
                while (!destroyed) {
                    long currentTime = new Date().getTime();
                    if (currentTime - lastActiveTime > 180000){ // 3 * 60 * 1000
                        exitWithResult();
                        return;
                    }
                    try {
                        Thread.sleep(180000); // 3 * 60 * 1000
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        heartbeatThread.start();
    }

    @OnClick({R.id.btn1})
    public void onClick() {
        lastActiveTime = new Date().getTime(); // 更新`lastActiveTime`
        // The popup and its listeners are built on the first click only. Later clicks toggle its
        // visibility.
        if (popupWindow == null){
            popupWindow = new PopupWindow(this);
            popupView = LayoutInflater.from(this).inflate(R.layout.pop_jvm, null);
            TextView exitText = popupView.findViewById(R.id.tv1);
            resolutionText = popupView.findViewById(R.id.tv2);
            TextView rechargeText = popupView.findViewById(R.id.tv3);
            TextView guideText = popupView.findViewById(R.id.tv4);
            TextView communityText = popupView.findViewById(R.id.tv5);
            TextView serviceText = popupView.findViewById(R.id.tv6);
            Button btnClose = popupView.findViewById(R.id.btn1);

            exitText.setOnClickListener(v -> exitWithResult());

            resolutionText.setText(SpeedModeManager.getInstance().getModeName(rate));
            resolutionText.setOnClickListener(v -> {
                // The speed dialog is built on first use and simply shown again after that.
                if (resolutionDialog == null){
                    //显示选择速度
                    resolutionDialog = new Dialog(this, R.style.FullScreenDialog);
                    resolutionDialog.setCanceledOnTouchOutside(true);
                    resolutionDialog.setCancelable(true);
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_list , null);
                    ListView listView = view.findViewById(R.id.listview1);
                    ModeAdapter adapter = new ModeAdapter(this,SpeedModeManager.getInstance().getSpeedModes());
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener((parent, view1, position, id) -> {
                        // Picking the mode that is already active only closes the dialog, and
                        // sends nothing to the device.
                        if (rate == Integer.parseInt(SpeedModeManager.getInstance().getSpeedModes().get(position).getValue())){
                            resolutionDialog.dismiss();
                            return;
                        }
                        rate = Integer.parseInt(SpeedModeManager.getInstance().getSpeedModes().get(position).getValue());
                        handler.sendEmptyMessage(SocketState.getSocketState().SET_YSBL);
                        resolutionDialog.dismiss();
                        resolutionText.setText(SpeedModeManager.getInstance().getModeName(rate));
                        showToastText("正在切换分辨率");
                    });
                    resolutionDialog.setContentView(view);
                    if (resolutionDialog != null) {
                        if (!resolutionDialog.isShowing()){
                            resolutionDialog.show();
                            WindowManager.LayoutParams layoutParams=resolutionDialog.getWindow().getAttributes();
                            // The width is set to the screen width minus 100 px once the dialog
                            // has been shown.
                            layoutParams.width=getResources().getDisplayMetrics().widthPixels-100;
                            resolutionDialog.getWindow().setAttributes(layoutParams);
                        }
                    }

                }else{
                    resolutionDialog.show();

                }
            });
            // These menu entries show only their label as a toast.
            rechargeText.setOnClickListener(v -> {
                showToastText("会员充值");
            });
            guideText.setOnClickListener(v -> {
                showToastText("游戏攻略");
            });
            communityText.setOnClickListener(v -> {
                showToastText("社区中心");
            });
            serviceText.setOnClickListener(v -> {
                showToastText("联系客服");
            });
            btnClose.setOnClickListener(v -> {
                popupWindow.dismiss();
            });

            popupWindow.setContentView(popupView);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.semi_transparent)));
            popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
        }else{
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }else{
                popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog and the popup are dismissed so that neither stays showing once the activity
        // is destroyed.
        if (resolutionDialog != null) {
            if (resolutionDialog.isShowing()){
                resolutionDialog.dismiss();
            }
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
        // Drops queued frames and pending connects, so none run after the connection is stopped.
        handler.removeCallbacksAndMessages(null);
        // This is the same stop-then-disconnect order as the retry path.
        RemoteCtrl.getRemoteCtrl().Stop();
        RemoteCtrl.getRemoteCtrl().DisConnect();
        // With vmInfo null, any frame callback that still arrives returns early.
        vmInfo = null;
        if (heartbeatThread != null) {
            // This lets the idle thread fall out of its loop at its next wake-up.
            destroyed = true;
            heartbeatThread = null;
        }
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // A back press goes through exitWithResult, so the caller receives RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the idle timeout and the retry limit end the screen here, and so do the menu exit and
     * the back key.
     */
    public final void exitWithResult() {
        setResult(Activity.RESULT_OK);
        AppManager.getInstance().finishActivity();
    }

    @OnTouch({R.id.iv1})
    public boolean onTouch(MotionEvent event) {
        // Touches are ignored until the first frame has set videoHeight and scale, because
        // scaleCoord would have no ratio yet. Returning true still consumes the touches.
        if (videoHeight == 0) {
            return true;
        }
        lastActiveTime = new Date().getTime();
        // Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the release sends a command. The handler then chooses a tap or a swipe from
                // the stored points.
                handler.sendEmptyMessage(SocketState.getSocketState().ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX=event.getX();
                moveY=event.getY();
                break;
        }
        return true;
    }
}
