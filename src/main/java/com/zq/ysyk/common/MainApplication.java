/*
 * Builds the NetworkManager request queue with the application context as soon as the app process
 * starts.
 */
package com.zq.ysyk.common;

import android.app.Application;

import app.common.NetworkManager;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        NetworkManager.getInstance().getRequestQueue(MainApplication.this);
    }
}
