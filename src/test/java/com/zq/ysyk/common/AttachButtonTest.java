/*
 * Puts a 100 by 100 AttachButton in a 1000 by 1000 frame and drives it with synthetic touch
 * events. While it is dragged, its x stays between 0 and 900; after release it settles half
 * outside the nearer edge; a press with no movement counts as one click.
 */
package com.zq.ysyk.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttachButtonTest {

    private AttachButton button;
    private int top;
    private int clicks;

    @Test
    public void dragStaysInsideAndSnapsToTheNearerEdgeWhileAShortPressClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        button = new AttachButton(activity);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent, new FrameLayout.LayoutParams(1000, 1000));
        // Lays out the views so positions and sizes are real.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        parent.getLocationInWindow(at);
        // Window y of the frame; each touch uses top + 50, the middle of the button.
        top = at[1];
        button.setOnClickListener(v -> clicks++);

        // Moving to 990 clamps x at 900 (1000 − 100); released near the right edge, the button
        // snaps to 950, half its width past the edge.
        drag(50, 990, 900f, 950f);
        // Moving to 5 clamps x at 0, and on release it snaps to −50 on the left.
        drag(960, 5, 0f, -50f);
        assertEquals(0, clicks);

        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks);
    }

    private void drag(int from, int to, float clamped, float snapped) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        assertEquals(clamped, button.getX(), 0);
        touch(MotionEvent.ACTION_UP, to);
        // Gives the snap animation a second to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(snapped, button.getX(), 0.01);
    }

    private void touch(int action, int x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, top + 50, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }
}
