/*
 * Butter Knife binding for LoginActivity. The constructor looks up the two mode layouts, the four
 * input fields, the code button and the agreement checkbox, and assigns them to the activity's
 * fields. It then attaches debouncing click listeners to eleven views, all of which forward to
 * target.onClick. Each clickable view is kept in its own field so that unbind can remove its
 * listener later.
 */
package com.zq.ysyk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View viewBtn3;

  public View viewBtn1;

  public View viewTv1;

  public View viewTv2;

  public View viewRb1;

  public View viewRb2;

  public View viewBtn2;

  public View viewTopTv1;

  public View viewTv11;

  public View viewTv12;

  public View viewTv13;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class; the quoted text names the field in that error.
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.ed_account = Utils.findRequiredViewAsType(source, R.id.ed1, "field 'ed_account'", EditText.class);
    target.ed_psd = Utils.findRequiredViewAsType(source, R.id.ed2, "field 'ed_psd'", EditText.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed3, "field 'ed_phone'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed4, "field 'ed_code'", EditText.class);
    // btn3 is both a bound field and a click source. It is found once as a plain View, cast to
    // Button for btn_code, and kept in viewBtn3 for unbind.
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn_code' and method 'onClick'");
    target.btn_code = Utils.castView(view, R.id.btn3, "field 'btn_code'", Button.class);
    viewBtn3 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them after
    // the current one, which filters out near-simultaneous taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'checkBox'", CheckBox.class);
    // Views bound only for clicks are not stored on the activity; the field in this binding is the
    // only reference unbind has to them.
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv1, "method 'onClick'");
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "method 'onClick'");
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb1, "method 'onClick'");
    viewRb1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb2, "method 'onClick'");
    viewRb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_tv1, "method 'onClick'");
    viewTopTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv11, "method 'onClick'");
    viewTv11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv12, "method 'onClick'");
    viewTv12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv13, "method 'onClick'");
    viewTv13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local variable and the field is cleared before the activity
    // fields, so a second call fails at the null check.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the activity's view fields are null, and any later use of them fails.
    target.layout1 = null;
    target.ed_account = null;
    target.ed_psd = null;
    target.layout2 = null;
    target.ed_phone = null;
    target.ed_code = null;
    target.btn_code = null;
    target.checkBox = null;

    // Each listener is removed before its field is cleared; the views themselves stay in the
    // layout.
    viewBtn3.setOnClickListener(null);
    viewBtn3 = null;
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewRb1.setOnClickListener(null);
    viewRb1 = null;
    viewRb2.setOnClickListener(null);
    viewRb2 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewTopTv1.setOnClickListener(null);
    viewTopTv1 = null;
    viewTv11.setOnClickListener(null);
    viewTv11 = null;
    viewTv12.setOnClickListener(null);
    viewTv12 = null;
    viewTv13.setOnClickListener(null);
    viewTv13 = null;
  }
}
