/*
 * ButterKnife binding for M4_HomeFragment: the constructor finds tv1 for tv_name and routes btn1
 * clicks to onClick, and unbind undoes both, once.
 */
package com.zq.ysyk.ui.m4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

public class M4_HomeFragment_ViewBinding implements Unbinder {
  public M4_HomeFragment target;

  public View logoutView;

  @UiThread
  public M4_HomeFragment_ViewBinding(final M4_HomeFragment target, View source) {
    this.target = target;

    // Throws if tv1 is missing or is not a TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv_name'", TextView.class);
    logoutView = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    // The debouncing listener drops a second click that arrives before the main looper has run
    // again.
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    M4_HomeFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
