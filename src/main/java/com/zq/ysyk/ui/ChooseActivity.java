/*
 * Entry screen with two choices. Its click handler opens the login screen for btn1 and the
 * registration screen for btn2. The layout comes from getLayoutId, and initData sets up nothing.
 */
package com.zq.ysyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;

public class ChooseActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ui_choose;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    @OnClick({R.id.btn1, R.id.btn2})
    public void onClick(View view) {
        if (view.getId() == R.id.btn1) {
            startActivity(new Intent(ChooseActivity.this, LoginActivity.class));
        }
        if (view.getId() == R.id.btn2) {
            startActivity(new Intent(ChooseActivity.this, RegisterActivity.class));
        }
    }
}
