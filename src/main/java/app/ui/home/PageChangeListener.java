package app.ui.home;

import androidx.viewpager2.widget.ViewPager2;

import com.zq.ysyk.ui.m1.M1_HomeFragment;

/**
 * Connects the preview to the device of the page shown.
 */
public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final M1_HomeFragment fragment;

    public PageChangeListener(M1_HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.stopRemote();
        fragment.setCurrentPage(position);
    }
}
