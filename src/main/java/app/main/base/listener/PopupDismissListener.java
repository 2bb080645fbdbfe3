package app.main.base.listener;

import android.widget.PopupWindow;

import com.zq.ysyk.common.BaseActivity;

/**
 * Restores the window's full opacity when a popup closes.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final BaseActivity activity;

    public PopupDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}
