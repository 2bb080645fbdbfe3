/*
 * Feeds handleResponse hand-written replies with a chosen activity on top and checks what follows.
 * Code 200 passes the data on; 401, 405 and 407 show a toast and return to login; other codes only
 * show a toast.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.model.UserInfo;

import com.zq.ysyk.Screens;
import com.zq.ysyk.ui.ChooseActivity;
import com.zq.ysyk.ui.LoginActivity;
import com.zq.ysyk.viewmodel.LoginUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private String delivered;

    /**
     * Resets the stack so the freshly set-up activity is its only and top entry. The handler
     * records what it receives as what:request, and the main looper is idled so posted toasts and
     * starts happen.
     */
    private Activity answer(Class<? extends Activity> top, int code, String msg) {
        AppManager.instance = null;
        Activity activity = Robolectric.buildActivity(top).setup().get();
        Handler handler = new Handler(Looper.getMainLooper(), m -> {
            delivered = m.what + ":" + m.getData().getString("request");
            return true;
        });
        NetworkManager.getInstance().handleResponse(activity, handler,
                "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":{\"token\":\"t\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void okHandsDataOnAndOtherCodesShowTheirMessage() {
        answer(ChooseActivity.class, 200, "ok");
        // Success arrives as message 1, with the data object as JSON text under request.
        assertEquals("1:{\"token\":\"t\"}", delivered);
        delivered = null;
        answer(ChooseActivity.class, 500, "服务器繁忙");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertNull(delivered);
        // A plain error neither delivers a message nor starts a screen.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void rejectedSessionOpensLoginUnlessLoginIsOnTop() {
        for (int code : new int[] {401, 405, 407}) {
            Activity chooser = answer(ChooseActivity.class, code, "登录失效" + code);
            assertEquals("登录失效" + code, ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
            // The activity that received the rejection is finished as login opens.
            assertTrue(chooser.isFinishing());
        }
        // Gives the shared user a value before login opens.
        LoginUserModel.userInfo.setValue(new UserInfo("", "", "", ""));
        answer(LoginActivity.class, 401, "登录失效");
        assertEquals("登录失效", ShadowToast.getTextOfLatestToast());
        // With login already on top, only the toast appears.
        assertNull(Screens.nextStarted());
    }
}
