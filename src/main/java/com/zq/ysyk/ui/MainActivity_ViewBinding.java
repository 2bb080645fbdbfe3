/*
 * Binds MainActivity's views once its layout exists. The constructor finds the view pager and four
 * radio buttons in the source view, stores them in the activity's fields, and sends clicks on each
 * button to MainActivity.onClick. unbind reverses this by nulling the activity's fields and
 * removing the click listeners, and it can run only once per binding.
 */
package com.zq.ysyk.ui;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;
import com.zq.ysyk.common.MyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  public MainActivity target;

  /**
   * Each rbNView keeps the button that received a click listener, so unbind can remove that
   * listener later.
   */
  public View rb1View;

  public View rb2View;

  public View rb3View;

  public View rb4View;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // class, so a broken layout fails at bind time rather than on first use.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", MyViewPager.class);
    view = Utils.findRequiredView(source, R.id.rb1, "field 'r1' and method 'onClick'");
    target.r1 = Utils.castView(view, R.id.rb1, "field 'r1'", RadioButton.class);
    rb1View = view;
    // The debouncing listener drops clicks that follow an earlier one before the main thread's
    // next frame, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb2, "field 'r2' and method 'onClick'");
    target.r2 = Utils.castView(view, R.id.rb2, "field 'r2'", RadioButton.class);
    rb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb3, "field 'r3' and method 'onClick'");
    target.r3 = Utils.castView(view, R.id.rb3, "field 'r3'", RadioButton.class);
    rb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb4, "field 'r4' and method 'onClick'");
    target.r4 = Utils.castView(view, R.id.rb4, "field 'r4'", RadioButton.class);
    rb4View = view;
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
    MainActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of calling
    // setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.r1 = null;
    target.r2 = null;
    target.r3 = null;
    target.r4 = null;

    rb1View.setOnClickListener(null);
    rb1View = null;
    rb2View.setOnClickListener(null);
    rb2View = null;
    rb3View.setOnClickListener(null);
    rb3View = null;
    rb4View.setOnClickListener(null);
    rb4View = null;
  }
}
