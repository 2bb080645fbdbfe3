/*
 * Lets the user submit an authorization code from a single text field. Clicking the submit button
 * checks the trimmed code. If it is not empty, the button POSTs the code, the current user's
 * username and the user's token through NetworkManager. Any message the request later delivers to
 * the handler shows a success toast and clears the field. The back icon closes the screen through
 * AppManager.
 */
package com.zq.ysyk.ui.m1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.AppManager;
import app.common.ApiUrls;
import app.common.NetworkManager;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;
import com.zq.ysyk.viewmodel.LoginUserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationCodeActivity extends BaseActivity {

    @BindView(R.id.top_iv)
    public ImageView back;
    @BindView(R.id.top_tv1)
    public TextView top_name;
    @BindView(R.id.ed1)
    public EditText ed_code;

    /**
     * This runs on the main looper, so it may touch the EditText. It ignores msg.what, so every
     * message posted here counts as success (the toast reads "bind succeeded").
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showToastText("绑定成功");
            ed_code.setText("");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ui_authorizationcode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back.setVisibility(View.VISIBLE);
        top_name.setText("授权码");
        // The LiveData observer has an empty body. The user data is instead read from getValue()
        // when the button is clicked.
        userModel = ViewModelProviders.of(this).get(LoginUserModel.class);
        userModel.getUserInfo().observe(this, loginUser -> {
        });
    }

    @OnClick({R.id.top_iv, R.id.btn1})
    public void onClick(View view) {
        if (view.getId() == R.id.top_iv) {
            AppManager.getInstance().finishActivity();
        }
        if (view.getId() == R.id.btn1) {
            // If trimming leaves nothing (for example "   " becomes ""), the empty-code toast is
            // shown and no request is made.
            String code = ed_code.getText().toString().trim();
            if (code.length() == 0) {
                showToastText("授权码不可为空");
            } else {
                try {
                    JSONObject data = new JSONObject();
                    data.put("authCode", code);
                    // The username and the token below both come from the same LiveData value as
                    // it stands at click time.
                    data.put("assignUsername", userModel.getUserInfo().getValue().getUsername());
                    // The handler is passed in so the request can report back to it. A
                    // JSONException from building the body is only printed, and nothing is sent.
                    NetworkManager.getInstance().requestJson(Request.Method.POST, this, ApiUrls.getInstance().bindDeviceAuthUrl, data, handler, userModel.getUserInfo().getValue().getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
