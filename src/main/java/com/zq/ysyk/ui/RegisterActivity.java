/*
 * Runs the sign-up screen. A single click handler checks the clicked view's id and either calls
 * AppManager's finishAll, requests an SMS code, validates the form and posts the registration, or
 * opens an agreement page in WebActivity. Network replies come back as messages to two handlers on
 * the main looper. Both handlers show a toast, and the registration handler also calls finishAll.
 * The generated binding fills the view fields before any click can arrive.
 */
package com.zq.ysyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import butterknife.BindView;
import butterknife.OnClick;

import app.lib.ui.text.EditTextUtil;
import app.lib.system.device.DeviceUtil;

import app.common.ApiUrls;
import app.common.AppManager;
import app.common.CountdownTask;
import app.common.NetworkManager;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @OnClick({R.id.top_tv1, R.id.btn1, R.id.btn2, R.id.rb1, R.id.tv1, R.id.tv2, R.id.tv3})
    public void onClick(View view) {
        // These are separate ifs rather than an else-if chain, but a view has only one id, so each
        // click runs at most one branch.
        if (view.getId() == R.id.top_tv1) {
            AppManager.getInstance().finishAll();
        }

        if (view.getId() == R.id.btn1) {
            if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                ed_phone.requestFocus();
                showToast(R.string.register_phone2);
            } else {
                // The countdown on the code button starts before the request is sent and does not
                // depend on whether the request succeeds.
                new Thread(new CountdownTask(btn_code)).start();

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sign-up sends codeType 1 to the SMS endpoint, while the password-reset
                    // screen sends 3 to the same URL.
                    jsonObject.put("codeType", 1);
                    jsonObject.put("phone", ed_phone.getText().toString().trim());
                    NetworkManager.getInstance().requestJson(Request.Method.POST, this, ApiUrls.getInstance().sendSmsCodeUrl, jsonObject, codeSentHandler, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (view.getId() == R.id.btn2) {
            // The agreement box is checked before any field. The toast asks the user to read and
            // accept the listed agreements.
            if (!checkBox.isChecked()) {
                showToastText("请阅读并同意以下协议");
                return;
            }

            // Fields are checked from top to bottom, and only the first failure gets focus and a
            // toast. Account and password need at least 6 characters as counted by EditTextUtil,
            // the phone must pass isPhoneNumber, and the code must not be empty. For example, a
            // 5-character account stops here even if every other field is also wrong.
            if (EditTextUtil.getTextLength(ed_account) < 6) {
                ed_account.requestFocus();
                showToast(R.string.register_account);
            } else if (EditTextUtil.getTextLength(ed_psd) < 6) {
                ed_psd.requestFocus();
                showToast(R.string.register_psd);
            } else if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                ed_phone.requestFocus();
                showToast(R.string.register_phone2);
            } else if (EditTextUtil.getTextLength(ed_code) == 0) {
                ed_code.requestFocus();
                showToast(R.string.register_code2);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("username", ed_account.getText().toString().trim());
                    // The trimmed password is passed through md5 before it goes into the request.
                    jsonObject.put("password", md5(ed_psd.getText().toString().trim()));
                    jsonObject.put("phone", ed_phone.getText().toString().trim());
                    jsonObject.put("phoneCode", Integer.parseInt(ed_code.getText().toString().trim()));
                    jsonObject.put("phoneMac", DeviceUtil.getMacAddress(this));
                    NetworkManager.getInstance().requestJson(Request.Method.POST, this, ApiUrls.getInstance().registerUserUrl, jsonObject, registerSuccessHandler, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (view.getId() == R.id.tv1) {
            openWebPage("http://agreements.example/#/service-agreement");
        }

        if (view.getId() == R.id.tv2) {
            openWebPage("http://agreements.example/#/privacy-agreement");
        }

        if (view.getId() == R.id.tv3) {
            openWebPage("http://agreements.example/#/disclaimer-agreement");
        }
    }

    /**
     * Passes the page address to WebActivity under the extra key "url".
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @BindView(R.id.ed1)
    public EditText ed_account;
    @BindView(R.id.ed3)
    public EditText ed_psd;
    @BindView(R.id.ed4)
    public EditText ed_phone;
    @BindView(R.id.ed5)
    public EditText ed_code;
    @BindView(R.id.btn1)
    public Button btn_code;
    @BindView(R.id.rb1)
    public CheckBox checkBox;

    /**
     * Both handlers are bound to the main looper, so their toasts and the finishAll call run on
     * the UI thread whatever thread delivers the reply.
     */
    public Handler codeSentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("验证码已发送");
        }
    };
    public Handler registerSuccessHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("注册成功");
            AppManager.getInstance().finishAll();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ui_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
