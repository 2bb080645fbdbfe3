/*
 * Login screen with two login modes and the steps they share afterwards. Account login and
 * phone-plus-SMS login each post a form through NetworkManager, and the reply arrives on one of
 * the main-looper Handlers. Each successful path saves account data and posts a UserInfo to the
 * LoginUserModel LiveData. The observer set in initData reacts to that value by calling the
 * user-online endpoint, and loginSuccessHandler then opens MainActivity. When a phone number
 * belongs to several accounts, the reply instead fills chooseList and shows a popup, and
 * requestLogin sends the picked username back together with chooseKey.
 */
package com.zq.ysyk.ui;

import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.ModeAdapter;
import app.common.ApiUrls;
import app.common.AppManager;
import app.common.CountdownTask;
import app.common.NetworkManager;
import app.listener.ChooseItemClickListener;
import app.main.base.listener.PopupDismissListener;
import app.model.ResolutionItem;
import app.model.UserInfo;

import app.lib.system.device.DeviceUtil;
import app.lib.ui.text.EditTextUtil;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;
import com.zq.ysyk.common.NoScrollListview;
import com.zq.ysyk.viewmodel.LoginUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.layout1)
    public LinearLayout layout1;
    @BindView(R.id.ed1)
    public EditText ed_account;
    @BindView(R.id.ed2)
    public EditText ed_psd;

    @BindView(R.id.layout2)
    public LinearLayout layout2;
    @BindView(R.id.ed3)
    public EditText ed_phone;
    @BindView(R.id.ed4)
    public EditText ed_code;
    @BindView(R.id.btn3)
    public Button btn_code;

    @BindView(R.id.rb3)
    public CheckBox checkBox;

    /**
     * Key that the phone-login reply returns when several accounts share one phone; requestLogin
     * sends it back as "choose".
     */
    public String chooseKey;
    /**
     * Accounts offered in the popup. The list is created once and then cleared and refilled, so
     * the adapter built on the first popup is given this same list object.
     */
    public List<ResolutionItem> chooseList;
    public ModeAdapter chooseAdapter;
    /**
     * Created on the first showChooseDialog call and reused afterwards.
     */
    public PopupWindow chooseWindow;

    @Override
    public int getLayoutId() {
        return R.layout.ui_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //观察-完成登录
        userModel = ViewModelProviders.of(this).get(LoginUserModel.class);
        // All login paths end here. A posted UserInfo whose password passes isValid triggers the
        // online request, and its reply goes to loginSuccessHandler; otherwise nothing follows.
        userModel.getUserInfo().observe(this, userInfo -> {
            String password = userInfo.getPassword();
            if (isValid(password)) {
                String account = userInfo.getUsername();
                //完成登录
                String url = ApiUrls.getInstance().userOnlineUrl + "?username=" + account;
                NetworkManager.getInstance().getRequest(LoginActivity.this, url, loginSuccessHandler, userInfo.getToken());
            }
        });
        //填充账号信息
        if (isValid(getUserData("account")) || isValid(getUserData("psd"))) {
            ed_account.setText(getUserData("account"));
            ed_psd.setText(getUserData("psd"));
        }
    }

    @OnClick({R.id.top_tv1, R.id.rb1, R.id.rb2, R.id.tv1, R.id.tv2, R.id.btn1, R.id.btn2, R.id.btn3, R.id.tv11, R.id.tv12, R.id.tv13})
    public void onClick(View view) {
        // These branches are separate ifs, but each one checks a different id, so one click runs
        // at most one branch.
        if (view.getId() == R.id.top_tv1) {
            AppManager.getInstance().finishActivity();
        }
        if (view.getId() == R.id.rb1) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.rb2) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
        if (view.getId() == R.id.tv1) {
            startActivity(new Intent(LoginActivity.this, RetrievePasswordActivity.class));
        }
        if (view.getId() == R.id.tv2) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
        //点击-登录按钮
        if (view.getId() == R.id.btn1) {
            // Both login buttons stop here until the agreement checkbox is ticked.
            if (checkBox.isChecked()) {
                if (EditTextUtil.getTextLength(ed_account) == 0) {
                    ed_account.requestFocus();
                    showToast(R.string.register_account);
                } else if (EditTextUtil.getTextLength(ed_psd) < 6) {
                    // Reached when the password has fewer than six characters, e.g. "12345"; no
                    // request is sent and focus moves to the password field.
                    ed_psd.requestFocus();
                    showToast(R.string.register_psd);
                } else {
                    // The account is sent trimmed as typed, and the password is sent through md5;
                    // the reply goes to loginResponseHandler.
                    Map<String, String> params = new HashMap<>();
                    params.put("forceLogin", "false");
                    params.put("username", ed_account.getText().toString().trim());
                    params.put("password", md5(ed_psd.getText().toString().trim()));
                    params.put("phoneMac", DeviceUtil.getMacAddress(this));
                    NetworkManager.getInstance().postForm(LoginActivity.this, ApiUrls.getInstance().userLoginUrl, params, loginResponseHandler, null);
                }
            } else {
                showToastText("请阅读并同意以下协议");
            }
        }
        //点击-手机号登录
        if (view.getId() == R.id.btn2) {
            if (checkBox.isChecked()) {
                if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                    ed_phone.requestFocus();
                    showToast(R.string.register_phone2);
                } else if (EditTextUtil.getTextLength(ed_code) == 0) {
                    ed_code.requestFocus();
                    showToast(R.string.register_code);
                } else {
                    // Phone login posts the SMS code with the phone number. The reply goes to
                    // chooseUserHandler, which may ask the user to pick an account.
                    Map<String, String> params = new HashMap<>();
                    params.put("smsCode", ed_code.getText().toString().trim());
                    params.put("forceLogin", "false");
                    params.put("phone", ed_phone.getText().toString().trim());
                    params.put("phoneMac", DeviceUtil.getMacAddress(this));
                    NetworkManager.getInstance().postForm(LoginActivity.this, ApiUrls.getInstance().loginByPhoneUrl, params, chooseUserHandler, null);
                }
            } else {
                showToastText("请阅读并同意以下协议");
            }
        }
        //点击-验证码
        if (view.getId() == R.id.btn3) {
            if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                ed_phone.requestFocus();
                showToast(R.string.register_phone2);
            } else {
                // The button countdown starts on its own thread before the request is built, so it
                // runs even if building or sending the request fails.
                new Thread(new CountdownTask(btn_code)).start();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("codeType", 2);
                    jsonObject.put("phone", ed_phone.getText().toString().trim());
                    NetworkManager.getInstance().requestJson(Request.Method.POST, LoginActivity.this, ApiUrls.getInstance().sendSmsCodeUrl, jsonObject, sendCodeHandler, null);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        //协议
        if (view.getId() == R.id.tv11) {
            // Each agreement link opens inside WebActivity through openWebPage.
            openWebPage("http://agreement-site.example/#/service-agreement");
        }
        //协议
        if (view.getId() == R.id.tv12) {
            openWebPage("http://agreement-site.example/#/privacy-agreement");
        }
        //协议
        if (view.getId() == R.id.tv13) {
            openWebPage("http://agreement-site.example/#/disclaimer-agreement");
        }
    }

    /**
     * The handlers are bound to the main looper so they can update views when network replies
     * arrive; each one reads the reply body from the "request" bundle key.
     */
    public Handler loginResponseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("request");
            // Reply text that is missing or not valid JSON throws inside the try and is only
            // printed, so the screen stays as it is.
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns an empty string for a missing key, so a reply without a token
                // still posts a UserInfo.
                String token = jsonObject.optString("token");
                String nickName = jsonObject.optString("nickname");
                //保存基础数据
                saveUserData("account", ed_account.getText().toString().trim());
                saveUserData("psd", ed_psd.getText().toString().trim());
                //开启自动登录
                userModel.getUserInfo().postValue(new UserInfo(ed_account.getText().toString().trim(), ed_psd.getText().toString().trim(), token, nickName));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Shows the sent notice for any reply delivered here; the message contents are not read.
     */
    public Handler sendCodeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("验证码已发送");
        }
    };

    public Handler chooseUserHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(result);
                //不是空选择已有用户登录，否则使用自身用户登录
                if (!jsonObject.isNull("chooseKey")) {
                    // Reached only when chooseKey is present and not JSON null. A missing key or a
                    // null value takes the else branch and logs in with the returned account.
                    chooseKey = jsonObject.optString("chooseKey");
                    if (chooseList == null) {
                        chooseList = new ArrayList<>();
                    } else {
                        chooseList.clear();
                    }
                    // getJSONArray throws when userList is absent, which skips the popup. Each
                    // entry becomes a ResolutionItem of username and nickname, with empty strings
                    // for missing fields.
                    JSONArray jsonArray = jsonObject.getJSONArray("userList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        String name = itemObject.optString("nickname");
                        String key = itemObject.optString("username");
                        chooseList.add(new ResolutionItem(key, name));
                    }
                    showChooseDialog(LoginActivity.this);
                } else {
                    // The reply carries the account's username and password, which are saved and
                    // posted the same way as on the other login paths.
                    String token = jsonObject.optString("token");
                    String username = jsonObject.optString("username");
                    String nickName = jsonObject.optString("nickname");
                    String password = jsonObject.optString("password");
                    saveUserData("account", username);
                    saveUserData("psd", password);
                    userModel.getUserInfo().postValue(new UserInfo(username, password, token, nickName));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Logs in as the account picked from the popup and sends chooseKey as "choose". chooseKey
     * stays null until chooseUserHandler has set it.
     */
    public final void requestLogin(String username) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", username);
            jsonObject.put("choose", chooseKey);
            jsonObject.put("phoneMac", DeviceUtil.getMacAddress(LoginActivity.this));
            NetworkManager.getInstance().requestJson(Request.Method.POST, LoginActivity.this, ApiUrls.getInstance().chooseLoginUrl, jsonObject, quickLoginHandler, null);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the reply to a picked account the same way as the direct branch of
     * chooseUserHandler.
     */
    public Handler quickLoginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("request");
            try {
                JSONObject jsonObject = new JSONObject(result);
                String token = jsonObject.optString("token");
                String nickName = jsonObject.optString("nickname");
                String username = jsonObject.optString("username");
                String password = jsonObject.optString("password");
                saveUserData("account", username);
                saveUserData("psd", password);
                //开启自动登录
                userModel.getUserInfo().postValue(new UserInfo(username, password, token, nickName));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    /**
     * Final step after the user-online request: opens MainActivity and calls
     * AppManager.finishActivity. The reply content is not checked.
     */
    public Handler loginSuccessHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("登录成功");
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            AppManager.getInstance().finishActivity();
        }
    };

    /**
     * 打开网页
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Static helper that takes the activity as an argument. The window and adapter are built on
     * the first call only; later calls notify the existing adapter, because chooseList was
     * refilled in place.
     */
    public static void showChooseDialog(LoginActivity activity) {
        if (activity.chooseWindow == null) {
            activity.chooseWindow = new PopupWindow(activity);
            activity.chooseAdapter = new ModeAdapter(activity, activity.chooseList);
        } else {
            activity.chooseAdapter.notifyDataSetChanged();
        }
        // A new content view is inflated on every call, so the list, its adapter and the item
        // click listener are set again each time.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_login_choose, null);
        NoScrollListview listview = contentView.findViewById(R.id.listview);
        listview.setAdapter(activity.chooseAdapter);
        listview.setOnItemClickListener(new ChooseItemClickListener(activity));
        activity.chooseWindow.setContentView(contentView);
        // The window is full-screen and focusable, with a transparent background and outside
        // touches enabled; the activity is dimmed to 0.7 alpha once the window is shown.
        activity.chooseWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        activity.chooseWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        activity.chooseWindow.setFocusable(true);
        activity.chooseWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.chooseWindow.setOutsideTouchable(true);
        activity.chooseWindow.setTouchable(true);
        activity.chooseWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        activity.setWindowAlpha(0.7f);
        // The dismiss listener is set after the window is shown and is replaced on every call.
        activity.chooseWindow.setOnDismissListener(new PopupDismissListener(activity));
    }
}
