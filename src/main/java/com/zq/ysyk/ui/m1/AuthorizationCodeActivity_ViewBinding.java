/*
 * Wires AuthorizationCodeActivity to its inflated views in the ButterKnife binding style. The
 * constructor fills the activity's three view fields and routes clicks on the back icon and the
 * submit button to the activity's onClick(View). The constructor keeps the two clickable views so
 * that unbind() can detach their listeners and null every field it set. unbind() may run only
 * once.
 */
package com.zq.ysyk.ui.m1;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zq.ysyk.R;

public class AuthorizationCodeActivity_ViewBinding implements Unbinder {

    /**
     * This is null after unbind(), which is how a second unbind() is detected.
     */
    public AuthorizationCodeActivity target;

    public View backView;
    public View submitView;

    @UiThread
    public AuthorizationCodeActivity_ViewBinding(final AuthorizationCodeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.top_iv, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.top_iv, "field 'back'", ImageView.class);
        // The back view is kept so unbind() can remove its listener.
        backView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before onClick is reached.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.top_name = Utils.findRequiredViewAsType(source, R.id.top_tv1, "field 'top_name'", TextView.class);
        target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed1, "field 'ed_code'", EditText.class);
        // btn1 has no matching field, only the click handler, so only its View is stored.
        view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthorizationCodeActivity target = this.target;
        // Calling unbind() a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, which guards against a later call. The local copy is then
        // used to null the activity's fields.
        this.target = null;

        target.back = null;
        target.top_name = null;
        target.ed_code = null;

        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
