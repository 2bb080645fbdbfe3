/*
 * Shares one signed-in user through a static LiveData, so every instance, and the tests, read and
 * set the same value.
 */
package com.zq.ysyk.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.UserInfo;

/**
 * The signed-in user, shared by every screen.
 */
public class LoginUserModel extends ViewModel {
    public static final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    public MutableLiveData<UserInfo> getUserInfo() {
        return userInfo;
    }
}
