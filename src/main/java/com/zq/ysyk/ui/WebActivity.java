/*
 * Shows the page named by the launching Intent's "url" extra in a WebView with JavaScript, DOM
 * storage, database and cache turned on. Its two clients keep navigation inside that same view:
 * ordinary links reload in place, and pages that open new windows have their first URL redirected
 * into mWebView. Location requests are refused, the back key walks the WebView history before
 * normal handling, and tapping top_tv1 calls AppManager.exitApp.
 */
package com.zq.ysyk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.AppManager;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;

public class WebActivity extends BaseActivity {
    @BindView(R.id.webView)
    public WebView mWebView;
    public String url;

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getIntent().getExtras().getString("url");
        WebSettings settings = mWebView.getSettings();
        // 设置页面可支持缩放
        settings.setSupportZoom(true);
        // 设置WebView是否应该以概述模式加载页面
        settings.setLoadWithOverviewMode(true);
        // 设置网页是否应该被放大或缩小以适合视图
        settings.setUseWideViewPort(true);
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //设置支持多窗口方式
        settings.setSupportMultipleWindows(true);
        //JS自动打开窗口:允许
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 新窗口与定位权限处理
        mWebView.setWebChromeClient(webChromeClient);
        // 链接加载
        mWebView.setWebViewClient(webViewClient);
        // 加载地址
        mWebView.loadUrl(url);
    }

    // webchromeClient
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            //在当前页面打开：新窗口的链接交给当前 WebView 加载
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView newView, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });
            // Passing the WebView back through the transport and sending resultMsg completes the
            // window creation the page asked for; returning true reports that a window was made.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies location to this origin and, with the last argument false, does not keep the
            // answer, so the next request asks again.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);//在网页中加载
            return true;
        }
    };
    @OnClick({R.id.top_tv1})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_tv1:
                AppManager.getInstance().exitApp();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 返回键退回
            mWebView.goBack();
            // Consuming the event stops the default back handling while the WebView still has
            // history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_web;
    }
}
