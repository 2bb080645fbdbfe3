/*
 * Binds WebActivity's WebView field and sends clicks on top_tv1 to its onClick, then undoes both
 * on unbind.
 */
package com.zq.ysyk.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity activity;

  public View topTv1;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.activity = target;


    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // Kept in a field so unbind can remove its listener; the message names onClick in the error
    // raised if the id is absent.
    topTv1 = Utils.findRequiredView(source, R.id.top_tv1, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them to the
    // activity.
    topTv1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity activity = this.activity;
    // A null activity means the bindings were already cleared, so a second unbind throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mWebView = null;
    topTv1.setOnClickListener(null);
    topTv1 = null;
  }
}
