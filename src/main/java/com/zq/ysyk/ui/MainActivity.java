/*
 * Main screen that pages between a home fragment and a mine fragment in MyViewPager. The bottom
 * radio buttons pick the page through onClick, and a PageChangeListener built on this activity
 * follows swipes. onDestroy shuts down the shared ThreadPoolManager executor. The back key needs
 * two presses within two seconds to exit.
 */
package com.zq.ysyk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.AppManager;
import app.common.ThreadPoolManager;
import app.listener.PageChangeListener;

import com.zq.ysyk.R;
import com.zq.ysyk.common.BaseActivity;
import com.zq.ysyk.common.MyViewPager;
import com.zq.ysyk.ui.m1.M1_HomeFragment;
import com.zq.ysyk.ui.m4.M4_HomeFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class MainActivity extends BaseActivity {

    /**
     * The same two instances are given to the adapter in this order, so page 0 is home and page 1
     * is mine.
     */
    public M1_HomeFragment homeFragment = new M1_HomeFragment();
    public M4_HomeFragment mineFragment = new M4_HomeFragment();

    @BindView(R.id.rb1)
    public RadioButton r1;
    @BindView(R.id.rb2)
    public RadioButton r2;
    @BindView(R.id.rb3)
    public RadioButton r3;
    @BindView(R.id.rb4)
    public RadioButton r4;
    @BindView(R.id.viewpager)
    public MyViewPager viewPager;

    public ArrayList<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.ui_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //添加两个Fragment
        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(mineFragment);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4})
    public void onClick(View view) {
        // Pages are chosen by index into fragments: rb1 shows page 0, rb2 and rb4 show page 1, and
        // the scroll is animated.
        if (view.getId() == R.id.rb1) {
            viewPager.setCurrentItem(0, true);
        }
        if (view.getId() == R.id.rb2) {
            viewPager.setCurrentItem(1, true);
        }
        if (view.getId() == R.id.rb3) {
            viewPager.setCurrentItem(2, true);
        }
        if (view.getId() == R.id.rb4) {
            viewPager.setCurrentItem(1, true);
        }
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the size of fragments, which is two after initData.
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        /**
         * Does not call super, so a page that is scrolled away from keeps its fragment attached
         * instead of having it detached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs shutdownNow, which interrupts running tasks, then clears both the executor field
        // and the singleton instance; if the executor is already null, nothing changes.
        ThreadPoolManager manager = ThreadPoolManager.getInstance();
        ExecutorService executor = manager.executorService;
        if (executor != null) {
            executor.shutdownNow();
            manager.executorService = null;
            ThreadPoolManager.instance = null;
        }
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms (last 0, gap over 2000) shows the hint and records
            // 10000; a press at 11500 has a gap of 1500, so it calls AppManager.exitApp and
            // System.exit(0). A gap of exactly 2000 also exits.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().exitApp();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not close the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
