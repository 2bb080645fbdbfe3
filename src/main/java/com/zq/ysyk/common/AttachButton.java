/*
 * A floating view that the user can drag inside its parent; on release it bounces to sit half past
 * the nearer side edge. The constructor reads two styled flags that switch dragging and the
 * release animation on or off. Each press records the parent's size and window top. Each move
 * shifts the view by the raw finger delta, kept inside the parent. A gesture counts as a drag once
 * one move step reaches 2 pixels; only then is the event kept from normal click handling.
 */
package com.zq.ysyk.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.annotation.Nullable;

import com.zq.ysyk.R;

public class AttachButton extends View {

    public float lastX;
    public float lastY;
    public boolean dragging = false;
    public int parentWidth = 0;
    public int parentHeight = 0;
    public int parentTop = 0;
    public boolean animateOnRelease;
    public boolean draggable;

    /**
     * Returning true whatever the superclass says keeps this view receiving the rest of the
     * gesture, so ACTION_MOVE and ACTION_UP reach onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    public AttachButton(Context context)
    {
        this(context, null);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Both default to true when the attribute is absent.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AttachButton);
        this.animateOnRelease = t.getBoolean(R.styleable.AttachButton_attach_animate, true);
        this.draggable = t.getBoolean(R.styleable.AttachButton_attach_drag, true);
        t.recycle();
    }

    /**
     * 图片可拖动
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if(this.draggable) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            switch (ev.getAction()) {
                // 按下
                case MotionEvent.ACTION_DOWN: {
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    // Parent bounds are re-read on every press, so they follow layout changes.
                    // Without a parent, the earlier values (initially 0) stay.
                    ViewGroup vg = (ViewGroup)getParent();
                    if (vg != null) {
                        int[] location = new int[2];
                        vg.getLocationInWindow(location);
                        parentHeight = vg.getMeasuredHeight();
                        parentWidth = vg.getMeasuredWidth();
                        parentTop = location[1];
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    //判断手势是否超出窗口
                    if (x < 0 || x > parentWidth || y < parentTop || y > (parentHeight + parentTop)) {
                        // Finger outside the parent's width or its vertical window range: the step
                        // is skipped and lastX/lastY keep the earlier point.
                        break;
                    }
                    //获取移动差值
                    float dx = x - lastX;
                    float dy = y - lastY;

                    if (!dragging)
                    {
                        //判断移动精度
                        double dis = Math.sqrt((dx * dx) + (dy * dy));
                        // Once one step of 2 pixels or more is seen, dragging stays true until the
                        // next press; smaller steps still move the view.
                        if (dis < 2)
                        {
                            dragging = false;
                        }
                        else dragging = true;
                    }

                    float baseX = getX();
                    float baseY = getY();
                    float newX = baseX + dx;
                    float newY = baseY + dy;
                    // These are the largest left/top values that keep the whole view inside the
                    // parent. For parent width 1080 and view width 100, bigX is 980, so newX 1000
                    // becomes 980 and -15 becomes 0.
                    float bigX = parentWidth - getWidth();
                    float bigY = parentHeight - getHeight();
                    float newleftX;
                    float newUpY;
                    if (newX < 0){ newleftX = 0; }
                    else if (newX > bigX){ newleftX = bigX; }
                    else{ newleftX = newX; }

                    if (newY < 0){ newUpY = 0; }
                    else if (newY > bigY){ newUpY = bigY; }
                    else{ newUpY = newY; }

                    setX(newleftX);
                    setY(newUpY);
                    lastX = x;
                    lastY = y;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    //松开图片时吸边
                    if(animateOnRelease && dragging)
                    {
                        // The side is chosen from the last raw finger x, not the view's position.
                        // A 100-wide view in a 1080-wide parent ends at x = -50 or x = 1030.
                        int middle = parentWidth / 2;
                        if (lastX <= middle)
                        {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(0 - getWidth() / 2).start();
                        }
                        else
                        {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(parentWidth - getWidth() + getWidth() / 2).start();
                        }
                    }
                    break;
                }
            }
        }
        // A drag consumes the event; otherwise the superclass handles it, so taps still reach
        // click listeners.
        return dragging ? dragging : super.onTouchEvent(ev);
    }
}
