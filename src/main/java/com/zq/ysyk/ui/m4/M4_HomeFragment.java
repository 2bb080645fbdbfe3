/*
 * On its first load it reads the user from the activity-scoped LoginUserModel, and it hands logout
 * to the hosting activity.
 */
package com.zq.ysyk.ui.m4;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseFragment;
import com.zq.ysyk.viewmodel.LoginUserModel;

/**
 * 我的：显示当前用户，退出登录
 */
public class M4_HomeFragment extends BaseFragment {

    @BindView(R.id.tv1)
    public TextView tv_name;

    @Override
    public int getLayoutId() {
        return R.layout.ui_m4_home;
    }

    @Override
    public void lazyLoad(Context context) {
        activity.userModel = ViewModelProviders.of(requireActivity()).get(LoginUserModel.class);
        // Observes with the view's lifecycle, so updates stop when the view is destroyed; the
        // backing LiveData is static, so the latest user set anywhere shows here.
        activity.userModel.getUserInfo().observe(getViewLifecycleOwner(), userInfo -> tv_name.setText(userInfo.getUsername()));
    }

    @OnClick({R.id.btn1})
    public void onClick(View v) {
        activity.logout(activity);
    }
}
