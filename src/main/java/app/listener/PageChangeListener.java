package app.listener;

import androidx.viewpager.widget.ViewPager;

import com.zq.ysyk.ui.MainActivity;

/**
 * Keeps the tab radio buttons in step with the page shown.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.r1.setChecked(true);
        } else {
            activity.r2.setChecked(true);
        }
    }
}
