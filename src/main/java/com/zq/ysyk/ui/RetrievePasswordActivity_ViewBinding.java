/*
 * Binds RetrievePasswordActivity's views. The constructor stores both layouts, the phone, code and
 * password fields, the code button and the two text views in the activity. It routes clicks on
 * btn3, top_tv1, btn1 and btn2 to onClick through debounced listeners. unbind nulls those activity
 * fields, removes the four listeners, and throws if called a second time.
 */
package com.zq.ysyk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  public RetrievePasswordActivity target;

  /**
   * Only views with a click listener are kept here; btn1, btn2 and top_tv1 are not stored in the
   * activity at all.
   */
  public View btn3View;

  public View topTv1View;

  public View btn1View;

  public View btn2View;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Every lookup is required, so the layout must contain both layout1 and layout2 even though
    // the activity switches between them.
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed3, "field 'ed_phone'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed4, "field 'ed_code'", EditText.class);
    // btn3 is stored as btn_code so the activity can hand it to CountdownTask, and its clicks also
    // go to onClick.
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn_code' and method 'onClick'");
    target.btn_code = Utils.castView(view, R.id.btn3, "field 'btn_code'", Button.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv_username'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv_nickname'", TextView.class);
    target.ed_psd = Utils.findRequiredViewAsType(source, R.id.ed1, "field 'ed_psd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.top_tv1, "method 'onClick'");
    topTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // A null target means the bindings were already cleared; setting it to null first makes any
    // repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout2 = null;
    target.ed_phone = null;
    target.ed_code = null;
    target.btn_code = null;
    target.layout1 = null;
    target.tv_username = null;
    target.tv_nickname = null;
    target.ed_psd = null;

    btn3View.setOnClickListener(null);
    btn3View = null;
    topTv1View.setOnClickListener(null);
    topTv1View = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}
