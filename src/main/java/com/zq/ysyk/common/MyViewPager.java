/*
 * A ViewPager whose swipe paging is off by default. While slideEnabled is false,
 * onInterceptTouchEvent never takes touches from child views; setSlide(true) restores the normal
 * behaviour.
 */
package com.zq.ysyk.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * 设置为true，可滑动
     */
    public boolean slideEnabled = false;
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.slideEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
    public void setSlide(boolean mBoolean){
        this.slideEnabled = mBoolean;
    }
}
