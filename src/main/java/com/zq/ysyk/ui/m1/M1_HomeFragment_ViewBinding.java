/*
 * Binds the home fragment's views by id into its public fields and routes taps on the settings
 * icon to its onClick through a debouncing listener. The constructor fills every field; unbind
 * clears them, removes the click listener and marks itself spent, so a second call throws.
 */
package com.zq.ysyk.ui.m1;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.relex.circleindicator.CircleIndicator3;

public class M1_HomeFragment_ViewBinding implements Unbinder {
  public M1_HomeFragment target;

  /**
   * Kept so unbind can remove the click listener from this view after the fragment's field has
   * been cleared.
   */
  public View setupView;

  @UiThread
  public M1_HomeFragment_ViewBinding(final M1_HomeFragment fragment, View source) {
    this.target = fragment;

    fragment.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'relativeLayout'", RelativeLayout.class);
    fragment.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv_photo'", CircleImageView.class);
    fragment.tv_name = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv_name'", TextView.class);
    fragment.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv_vip'", ImageView.class);
    // Looked up once and cast separately, so one view serves as the icon field, the click source
    // and setupView.
    View view = Utils.findRequiredView(source, R.id.iv3, "field 'iv_setup' and method 'onClick'");
    fragment.iv_setup = Utils.castView(view, R.id.iv3, "field 'iv_setup'", ImageView.class);
    setupView = view;
    // Taps that arrive too close together are dropped; the rest forward the tapped view to the
    // fragment's switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.layout = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout'", RelativeLayout.class);
    fragment.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv_empty'", ImageView.class);
    fragment.viewPager2 = Utils.findRequiredViewAsType(source, R.id.banner, "field 'viewPager2'", ViewPager2.class);
    fragment.circleIndicator3 = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator3'", CircleIndicator3.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    M1_HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the state check above fails on any later call.
    this.target = null;

    target.relativeLayout = null;
    target.iv_photo = null;
    target.tv_name = null;
    target.iv_vip = null;
    target.iv_setup = null;
    target.layout = null;
    target.iv_empty = null;
    target.viewPager2 = null;
    target.circleIndicator3 = null;

    setupView.setOnClickListener(null);
    setupView = null;
  }
}
