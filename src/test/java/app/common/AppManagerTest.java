/*
 * Checks that the stack keeps activities in the order they were set up, that finishActivity pops
 * and finishes only the top, and that finishAll finishes the rest and empties the stack.
 */
package app.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zq.ysyk.ui.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void topIsTheLastAddedAndFinishingPopsFromTheTop() {
        // Clears the singleton so activities from earlier tests are not on the stack.
        AppManager.instance = null;
        ChooseActivity first = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        ChooseActivity second = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        AppManager manager = AppManager.getInstance();
        // Relies on setup registering each activity with the manager.
        assertSame(second, manager.getTopActivity());

        manager.finishActivity();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertSame(first, manager.getTopActivity());

        manager.finishAll();
        assertTrue(first.isFinishing());
        assertTrue(manager.activityStack.isEmpty());
    }
}
