/*
 * Wires JvmActivity to its views in the ButterKnife binding style. The constructor binds the
 * screen image and the menu button to the activity's fields. It forwards touches on the image to
 * onTouch(MotionEvent) and clicks on the button to onClick(). The two views are kept so that
 * unbind() can remove their listeners and null the fields once. A second unbind() throws.
 */
package com.zq.ysyk.ui.m1;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;
import com.zq.ysyk.common.AttachButton;

public class JvmActivity_ViewBinding implements Unbinder {

    public JvmActivity target;

    /**
     * These are stored only so unbind() can detach the listeners.
     */
    public View jvmImageView;
    public View menuButtonView;

    /**
     * The lint suppression covers the touch listener, which is attached without a matching
     * performClick call.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public JvmActivity_ViewBinding(final JvmActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type fails at bind time.
        view = Utils.findRequiredView(source, R.id.iv1, "field 'iv_jvm' and method 'onTouch'");
        target.iv_jvm = Utils.castView(view, R.id.iv1, "field 'iv_jvm'", ImageView.class);
        jvmImageView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's return value is passed straight back, so onTouch controls whether
                // the event is consumed.
                return target.onTouch(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn_jvm' and method 'onClick'");
        target.btn_jvm = Utils.castView(view, R.id.btn1, "field 'btn_jvm'", AttachButton.class);
        menuButtonView = view;
        // Debouncing drops rapid repeat taps, so a double tap does not toggle the popup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        JvmActivity target = this.target;
        // A repeated unbind() throws, because this.target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_jvm = null;
        target.btn_jvm = null;

        jvmImageView.setOnTouchListener(null);
        jvmImageView = null;
        menuButtonView.setOnClickListener(null);
        menuButtonView = null;
    }
}
