/*
 * Shows the signed-in user's name and a swipeable pager of remote devices, and keeps a live screen
 * stream open to the device on the current page. lazyLoad asks for server settings, and
 * serverInfoHandler stores the host and two ports. The own-device request follows, then the
 * shared-device request, and the shared-device handler calls showJvmList. All four handlers run on
 * the main looper, so they share jvmList, currentIndex and the controlled fields on one thread.
 * ctrlHandler is the hub: connection_start connects to the device at currentIndex, each frame
 * replaces that device's screenshot, and OnceClick hands the device to JvmActivity.
 */
package com.zq.ysyk.ui.m1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.ApiUrls;
import app.common.NetworkManager;
import app.model.JvmDevice;
import app.model.UserInfo;
import app.ui.home.PageChangeListener;

import com.zq.ysyk.R;
import com.zq.ysyk.adapter.HomeJvmListAdapter;
import com.zq.ysyk.common.BaseFragment;
import com.zq.ysyk.common.socketutils.RemoteCtrl;
import com.zq.ysyk.common.socketutils.SocketState;
import com.zq.ysyk.viewmodel.JvmModel;
import com.zq.ysyk.viewmodel.LoginUserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M1_HomeFragment extends BaseFragment {

    @BindView(R.id.layout1)
    public RelativeLayout relativeLayout;
    @BindView(R.id.iv1)
    public CircleImageView iv_photo;
    @BindView(R.id.tv1)
    public TextView tv_name;
    @BindView(R.id.iv2)
    public ImageView iv_vip;
    @BindView(R.id.iv3)
    public ImageView iv_setup;
    @BindView(R.id.layout2)
    public RelativeLayout layout;
    @BindView(R.id.iv4)
    public ImageView iv_empty;
    @BindView(R.id.indicator)
    public CircleIndicator3 circleIndicator3;
    @BindView(R.id.banner)
    public ViewPager2 viewPager2;

    /**
     * Activity-scoped view model; the tapped device is posted to its selected-device value before
     * JvmActivity starts.
     */
    public JvmModel jvmModel;

    @Override
    public int getLayoutId()
    {
        return R.layout.ui_m1_home;
    }

    /**
     * Replaced by a new window on each tap of the settings icon.
     */
    public PopupWindow popupWindow;

    /**
     * Index into jvmList of the page being shown; every ctrlHandler branch reads it, so it must
     * stay within the list's size.
     */
    public int currentIndex = 0;

    /**
     * Set from the server settings before any device list is parsed; each JvmDevice built
     * afterwards copies these three values, so every device in the list shares one host and port
     * pair.
     */
    public String controlledIp=null;//远程控制ip
    public int controlledPort=0;
    public int controlledDataPort=0;

    /**
     * Filled by both list handlers in turn, own devices first and shared ones after; stays null
     * when both responses fail the validity check, which showJvmList treats as no devices.
     */
    public List<JvmDevice> jvmList;
    /**
     * Created by showJvmList, which runs before any connect is started, so it exists by the time
     * frames arrive.
     */
    public HomeJvmListAdapter jvmListAdapter;

    //远控信息
    @SuppressLint("HandlerLeak")
    public Handler ctrlHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //建立连接
            if(msg.what==SocketState.getSocketState().connection_start)
            {
                // Frames from this connection come back to this handler as getImageData_success.
                RemoteCtrl.getRemoteCtrl().setHandler(ctrlHandler);//显示到哪根界面
                // Connects to the device at currentIndex, so currentIndex must be set before
                // connection_start is sent.
                RemoteCtrl.getRemoteCtrl().Connect(jvmList.get(currentIndex).getIp(),jvmList.get(currentIndex).getPort(),jvmList.get(currentIndex).getDataPort(),jvmList.get(currentIndex).getDeviceCode(),jvmList.get(currentIndex).getDeviceNum());
                RemoteCtrl.getRemoteCtrl().Start(1000);
            }
            //屏幕画面
            if(msg.what==SocketState.getSocketState().getImageData_success)
            {
                // The frame bytes arrive under "request" and a byte count under "error"; a count
                // below 1 returns before decoding, so the device keeps its previous screenshot.
                byte[] screenData = msg.getData().getByteArray("request");
                int length=msg.getData().getInt("error",0);
                if(length<1) return;

                Bitmap bitmap = BitmapFactory.decodeByteArray(screenData, 0, screenData.length);

                // The frame goes to whichever device currentIndex names when the message is
                // handled; notifyDataSetChanged rebinds all pages so the pager redraws it.
                jvmList.get(currentIndex).setScreenshot(bitmap);
                jvmListAdapter.notifyDataSetChanged();
            }
            //进入设备界面
            if(msg.what==SocketState.getSocketState().OnceClick) {
                // The stream is stopped before the device page opens; onActivityResult reconnects
                // when that page returns RESULT_OK.
                stopRemote();
                jvmModel.getSelectedDevice().postValue(jvmList.get(currentIndex));
                Intent intent = new Intent(getActivity(), JvmActivity.class);
                // Request code 1000 is the one onActivityResult checks; the pager is the shared
                // element of the transition, under the name "shareNames".
                startActivityForResult(intent, 1000, ActivityOptions.makeSceneTransitionAnimation(M1_HomeFragment.this.getActivity(), viewPager2, "shareNames").toBundle());
            }
        }
    };

    /**
     * Called before opening the device page and when the fragment is destroyed.
     */
    public final void stopRemote() {
        // Only queued frames are dropped. A queued connect message (connection_start) still runs
        // after this.
        ctrlHandler.removeMessages(SocketState.getSocketState().getImageData_success);
        RemoteCtrl.getRemoteCtrl().Stop();
        RemoteCtrl.getRemoteCtrl().DisConnect();
    }

    @SuppressLint("HandlerLeak")
    public Handler ownListHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String jsonString = msg.getData().getString("request");
            // Invalid and unparsable own-list responses still move on to the shared list.
            if(activity.isValid(jsonString))
            {
                try {
                    // Created lazily; the shared-list handler then adds to the same list.
                    if(jvmList==null) jvmList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Own-device entries name the owner under "username", while shared entries
                        // use "deviceUsername"; missing strings come back empty and a missing
                        // deviceNum becomes 1.
                        String deviceUsername = jsonObject.optString("username");
                        String deviceName = jsonObject.optString("deviceName");
                        String deviceCode = jsonObject.optString("deviceCode");
                        int deviceNum = jsonObject.optInt("deviceNum",1);
                        String remark = jsonObject.optString("remark");
                        String authTime = jsonObject.optString("authTime");

                        jvmList.add(new JvmDevice(deviceUsername, deviceName, deviceCode, deviceNum, remark, authTime,controlledIp,controlledPort,controlledDataPort,null));
                    }
                    requestSharedList();
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestSharedList();
                }
            }else{
                requestSharedList();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler sharedListHandler = new Handler(Looper.getMainLooper()){
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String jsonString = msg.getData().getString("request");

            if(activity.isValid(jsonString))
            {
                try {
                    if(jvmList==null) jvmList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String deviceUsername = jsonObject.optString("deviceUsername");
                        String deviceName = jsonObject.optString("deviceName");
                        String deviceCode = jsonObject.optString("deviceCode");
                        int deviceNum = jsonObject.optInt("deviceNum",1);
                        String remark = jsonObject.optString("remark");
                        String authTime = jsonObject.optString("authTime");

                        jvmList.add(new JvmDevice(deviceUsername, deviceName, deviceCode, deviceNum, remark, authTime,controlledIp,controlledPort,controlledDataPort,null));
                    }
                    // The pager is built once, after both lists have been read.
                    showJvmList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                showJvmList();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler serverInfoHandler = new Handler(Looper.getMainLooper()){
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonString = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                controlledIp = jsonObject.optString("ip");
                // The "controlled" value is split on ':' into port, then data port, so "8001:8002"
                // gives controlledPort 8001 and controlledDataPort 8002.
                String[] controlledArr = jsonObject.optString("controlled").split(":");
                controlledPort = Integer.parseInt(controlledArr[0]);
                controlledDataPort = Integer.parseInt(controlledArr[1]);
                // Requested only after the host and ports are set, since each parsed device copies
                // them; a JSON error above stops the chain before any device list is requested.
                requestUserList();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both list requests read the current user from the view model, so user info must already hold
     * a value; the username goes in the query string and the token is passed alongside.
     */
    public final void requestSharedList() {
        NetworkManager.getInstance().getRequest(getActivity(), ApiUrls.getInstance().deviceAuthListUrl+"?username="+activity.userModel.getUserInfo().getValue().getUsername(), sharedListHandler,
                activity.userModel.getUserInfo().getValue().getToken());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the device page reconnects, one second later; any other
        // result leaves the stream stopped.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode)
        {
            case 1000:
                ctrlHandler.sendEmptyMessageDelayed(SocketState.getSocketState().connection_start,1000);
                break;
        }
    }

    @OnClick({R.id.iv3})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv3:
                // A new popup is built on each tap; its two entries show a toast or open
                // AuthorizationCodeActivity.
                popupWindow = new PopupWindow(getActivity());
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_setup, null);
                TextView tv_free, tv_pay;
                tv_free = contentView.findViewById(R.id.tv1);
                tv_pay = contentView.findViewById(R.id.tv2);
                tv_free.setOnClickListener(view -> activity.showToastText("免费，随便用"));
                tv_pay.setOnClickListener(view -> startActivity(new Intent(getActivity(), AuthorizationCodeActivity.class)));
                // Alpha 100 out of 255 leaves the panel background about 39% opaque.
                contentView.findViewById(R.id.layout1).getBackground().setAlpha(100);
                popupWindow.setContentView(contentView);
                popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
                //设置点击外部可取消
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.semi_transparent)));
                // Anchored below the header layout and shifted right by the header's width minus
                // the popup's width setting.
                popupWindow.showAsDropDown(relativeLayout, relativeLayout.getWidth() - popupWindow.getWidth(), 0);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the remote connection and drops pending connects so neither outlives the fragment.
        ctrlHandler.removeCallbacksAndMessages(null);
        stopRemote();
    }

    @Override
    public void lazyLoad(Context context)
    {
        // The user model is stored on the host activity, where both list requests read it later;
        // the name view follows it for the activity's lifetime.
        activity.userModel = ViewModelProviders.of(requireActivity()).get(LoginUserModel.class);
        activity.userModel.getUserInfo().observe(requireActivity(), new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                tv_name.setText(userInfo.getUsername());
            }
        });
        jvmModel = ViewModelProviders.of(requireActivity()).get(JvmModel.class);

        // The token is read right away, so user info must already be set when lazyLoad runs.
        NetworkManager.getInstance().getRequest(getActivity(), ApiUrls.getInstance().rocketConfigUrl + "?code=1&type=shenzhenVMServer", serverInfoHandler, activity.userModel.getUserInfo().getValue().getToken());
    }

    public final void requestUserList() {
        NetworkManager.getInstance().getRequest(getActivity(), ApiUrls.getInstance().deviceListUrl+"?username="+activity.userModel.getUserInfo().getValue().getUsername(), ownListHandler,
                activity.userModel.getUserInfo().getValue().getToken());
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void showJvmList() {
        // A null list and an empty list both hide the pager and show the empty image.
        if(jvmList!=null)
        {
            if(jvmList.size()==0)
            {
                //暂无设备
                layout.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
                return;
            }
            iv_empty.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            // Each call builds a new adapter over the same list and gives it ctrlHandler, the
            // handler that receives OnceClick.
            jvmListAdapter = new HomeJvmListAdapter(getActivity(), jvmList, ctrlHandler);
            viewPager2.setAdapter(jvmListAdapter);
            circleIndicator3.setViewPager(viewPager2);
            // The indicator's observer keeps its dots in step when the adapter reports changes.
            jvmListAdapter.registerAdapterDataObserver(circleIndicator3.getAdapterDataObserver());
            viewPager2.registerOnPageChangeCallback(new PageChangeListener(this));
            // Resumes at the saved index, so the first show connects to device 0.
            setCurrentPage(currentIndex);
        }else{
            //暂无设备
            layout.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * currentIndex changes at once but the connect waits 10 ms; the connection_start branch reads
     * currentIndex when it runs, so two calls within that window both connect to the later index.
     */
    public final void setCurrentPage(int position) {
        currentIndex = position;
        ctrlHandler.postDelayed(() -> {
            ctrlHandler.sendEmptyMessage(SocketState.getSocketState().connection_start);
        },10);
    }
}
