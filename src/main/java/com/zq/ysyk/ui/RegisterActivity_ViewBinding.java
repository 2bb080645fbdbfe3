/*
 * Binds RegisterActivity's views. The constructor finds the four text fields, the code button and
 * the agreement check box, and stores them in the activity. It also attaches a debounced click
 * listener that forwards to onClick on seven views. Views used only for clicks are kept in this
 * class's fields rather than the activity's, so unbind can remove their listeners after nulling
 * the activity fields; a second unbind throws.
 */
package com.zq.ysyk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  /**
   * These fields hold every view that got a click listener, including those the activity never
   * stores, so unbind can remove each listener.
   */
  public View btn1View;

  public View checkBoxView;

  public View topTv1View;

  public View btn2View;

  public View tv1View;

  public View tv2View;

  public View tv3View;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing or, for the typed ones, the view has
    // the wrong class, so a broken layout fails at bind time.
    target.ed_account = Utils.findRequiredViewAsType(source, R.id.ed1, "field 'ed_account'", EditText.class);
    target.ed_psd = Utils.findRequiredViewAsType(source, R.id.ed3, "field 'ed_psd'", EditText.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed4, "field 'ed_phone'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed5, "field 'ed_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn_code' and method 'onClick'");
    target.btn_code = Utils.castView(view, R.id.btn1, "field 'btn_code'", Button.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rb1 is a CheckBox here. onClick has no branch for its id, so a click on it only toggles the
    // box, and its checked state is read later when btn2 is pressed.
    view = Utils.findRequiredView(source, R.id.rb1, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.rb1, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // top_tv1, btn2, tv1, tv2 and tv3 are bound only for clicks, so the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.top_tv1, "method 'onClick'");
    topTv1View = view;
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
    view = Utils.findRequiredView(source, R.id.tv1, "method 'onClick'");
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "method 'onClick'");
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "method 'onClick'");
    tv3View = view;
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
    RegisterActivity target = this.target;
    // A null target means unbind already ran; setting it to null before the rest makes this check
    // catch any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_account = null;
    target.ed_psd = null;
    target.ed_phone = null;
    target.ed_code = null;
    target.btn_code = null;
    target.checkBox = null;

    btn1View.setOnClickListener(null);
    btn1View = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    topTv1View.setOnClickListener(null);
    topTv1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
  }
}
