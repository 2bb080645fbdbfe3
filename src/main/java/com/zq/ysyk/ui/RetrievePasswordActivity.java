/*
 * Runs a two-step password reset. First the user requests an SMS code for a phone number and
 * submits it. The verify reply lists the accounts tied to that phone along with a chooseKey. With
 * exactly one account, the code-entry section is hidden and the new-password section is shown for
 * that account; otherwise a popup lists the accounts. Submitting the new password sends back the
 * stored chooseKey, the phone, the displayed username and the hashed password, and the replies
 * arrive as messages on three main-looper handlers.
 */
package com.zq.ysyk.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import butterknife.BindView;
import butterknife.OnClick;

import app.lib.ui.text.EditTextUtil;
import app.lib.system.device.DeviceUtil;

import app.adapter.ModeAdapter;
import app.common.ApiUrls;
import app.common.AppManager;
import app.common.CountdownTask;
import app.common.NetworkManager;

import app.model.ResolutionItem;
import app.main.base.listener.AccountItemClickListener;
import app.main.base.listener.PopupDismissListener;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity {
    /**
     * Filled from the verify reply. It is created on first use and then cleared and refilled, so
     * it stays the same list object that was given to accountAdapter.
     */
    public List<ResolutionItem> accountList;
    /**
     * popupWindow and accountAdapter are created together on the first chooser call and reused
     * after that.
     */
    public PopupWindow popupWindow;
    public ModeAdapter accountAdapter;
    /**
     * Read from the verify reply and sent back unchanged with the new password. It stays null
     * until a verify reply has been parsed.
     */
    public String chooseKey;

    @OnClick({R.id.top_tv1, R.id.btn1, R.id.btn2, R.id.btn3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_tv1:
                AppManager.getInstance().finishAll();
                break;
            case R.id.btn1:
                // Only an empty password is rejected here, unlike the 6-character minimum on the
                // sign-up screen.
                if (EditTextUtil.getTextLength(ed_psd) == 0) {
                    ed_psd.requestFocus();
                    showToast(R.string.register_psd);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("chooseKey", chooseKey);
                        jsonObject.put("phone", ed_phone.getText().toString().trim());
                        // The username is read from the display view tv_username, not from an
                        // input field.
                        jsonObject.put("username", tv_username.getText().toString().trim());
                        jsonObject.put("password", md5(ed_psd.getText().toString().trim()));
                        jsonObject.put("phoneMac", DeviceUtil.getMacAddress(this));
                        NetworkManager.getInstance().requestJson(Request.Method.POST, this, ApiUrls.getInstance().retrievePasswordUpdateUrl, jsonObject, changeSuccessHandler, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn2:
                // Verifying needs a valid phone and a non-empty code; the reply goes to
                // accountQueryHandler.
                if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                    ed_phone.requestFocus();
                    showToast(R.string.register_phone2);
                } else if (EditTextUtil.getTextLength(ed_code) == 0) {
                    ed_code.requestFocus();
                    showToast(R.string.register_code);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("verifyCode", ed_code.getText().toString().trim());
                        jsonObject.put("phone", ed_phone.getText().toString().trim());
                        NetworkManager.getInstance().requestJson(Request.Method.POST, this, ApiUrls.getInstance().retrievePasswordVerifyUrl, jsonObject, accountQueryHandler, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn3:
                if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                    ed_phone.requestFocus();
                    showToast(R.string.register_phone2);
                } else {
                    // The countdown on btn_code starts before the request is sent and regardless
                    // of its result.
                    new Thread(new CountdownTask(btn_code)).start();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // This screen sends codeType 3 to the same SMS endpoint where sign-up
                        // sends 1.
                        jsonObject.put("codeType", 3);
                        jsonObject.put("phone", ed_phone.getText().toString().trim());
                        NetworkManager.getInstance().requestJson(Request.Method.POST, this, ApiUrls.getInstance().sendSmsCodeUrl, jsonObject, codeSentHandler, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @BindView(R.id.layout2)
    public LinearLayout layout2;
    @BindView(R.id.ed3)
    public EditText ed_phone;
    @BindView(R.id.ed4)
    public EditText ed_code;
    @BindView(R.id.btn3)
    public Button btn_code;

    @BindView(R.id.layout1)
    public RelativeLayout layout1;
    @BindView(R.id.tv4)
    public TextView tv_nickname;
    @BindView(R.id.tv2)
    public TextView tv_username;
    @BindView(R.id.ed1)
    public EditText ed_psd;

    @Override
    public int getLayoutId() {
        return R.layout.ui_retrievepassword;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public Handler codeSentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("验证码已发送");
        }
    };

    public Handler accountQueryHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The reply body is read as a string stored under the key "request" in the message's
            // data bundle.
            String request = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(request);
                // chooseKey is updated and the list cleared before the account array is read. A
                // reply without userRetrieves therefore still replaces chooseKey and leaves the
                // list empty.
                chooseKey = jsonObject.optString("chooseKey");

                if (accountList == null){
                    accountList = new ArrayList<>();
                }else {
                    accountList.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("userRetrieves");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String nickname = jsonObject1.optString("nickname");
                    String username = jsonObject1.optString("username");
                    // Each entry becomes a ResolutionItem built from username and then nickname; a
                    // missing key becomes an empty string through optString.
                    accountList.add(new ResolutionItem(username, nickname));
                }

                // Exactly one account skips the chooser: its value goes to tv_username, its name
                // goes to tv_nickname, and layout2 is swapped for layout1. Any other count, zero
                // included, opens the chooser; for example, two accounts show a two-row list.
                if (accountList.size() == 1){
                    tv_username.setText(accountList.get(0).getValue());
                    tv_nickname.setText(accountList.get(0).getName());
                    layout2.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);
                }else {
                    showAccountChooser(RetrievePasswordActivity.this);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    public Handler changeSuccessHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("修改成功");
            AppManager.getInstance().finishAll();
        }
    };

    // Lets the user pick one of the accounts linked to the phone number.
    public static void showAccountChooser(RetrievePasswordActivity activity) {
        // The first call creates the popup and an adapter over accountList. Later calls keep both
        // and call notifyDataSetChanged so the adapter picks up the refilled list.
        if (activity.popupWindow == null){
            activity.popupWindow = new PopupWindow(activity);
            activity.accountAdapter = new ModeAdapter(activity, activity.accountList);
        }else{
            activity.accountAdapter.notifyDataSetChanged();
        }

        // A new content view is inflated on every call and given the shared adapter plus an
        // AccountItemClickListener holding the activity.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_login_choose, null);
        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(activity.accountAdapter);
        listView.setOnItemClickListener(new AccountItemClickListener(activity));
        activity.popupWindow.setContentView(view);
        // The popup fills the screen and takes focus. The transparent background drawable lets
        // touches outside the content dismiss it, because a PopupWindow without a background may
        // ignore outside touches on older platform versions.
        activity.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        activity.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setTouchable(true);
        activity.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // setWindowAlpha(0.7f) is called once the popup is showing, and the PopupDismissListener
        // set right after receives the activity.
        activity.setWindowAlpha(0.7f);
        activity.popupWindow.setOnDismissListener(new PopupDismissListener(activity));
    }
}
