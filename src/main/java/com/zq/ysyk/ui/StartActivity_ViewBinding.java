/*
 * Wires StartActivity's five view fields to views in the inflated layout by id, and clears them
 * again on unbind.
 */
package com.zq.ysyk.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zq.ysyk.R;
import com.zq.ysyk.common.MySeekBar;

public class StartActivity_ViewBinding implements Unbinder {
  public StartActivity activity;

  @UiThread
  public StartActivity_ViewBinding(StartActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    activity.layout2 = Utils.findRequiredViewAsType(source,R.id.layout2, "field 'layout2'", RelativeLayout.class);
    activity.tv1 = Utils.findRequiredViewAsType(source,R.id.tv1, "field 'tv1'", TextView.class);
    activity.layout = Utils.findRequiredViewAsType(source,R.id.layout1, "field 'layout'", RelativeLayout.class);
    activity.progressBar = Utils.findRequiredViewAsType(source,R.id.progressbar, "field 'progressBar'", MySeekBar.class);
    activity.tv_progressbar = Utils.findRequiredViewAsType(source,R.id.tv2, "field 'tv_progressbar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity field doubles as the bound flag: null means unbind already ran, so a second
    // call throws instead of clearing twice.
    StartActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.layout2 = null;
    activity.tv1 = null;
    activity.layout = null;
    activity.progressBar = null;
    activity.tv_progressbar = null;
  }
}
