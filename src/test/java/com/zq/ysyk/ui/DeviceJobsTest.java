/*
 * Robolectric tests that drive the signed-in screens against the backend started by Screens: the
 * home pager of devices, the remote device screen, the settings popup, the main tabs and the mine
 * tab. signIn resets the static AppManager instance, the shared user and the RemoteCtrl rate,
 * types credentials into LoginActivity, captures the intent it starts and builds MainActivity from
 * it. home then waits for the device list, while openDevice and returnHome move between
 * MainActivity and JvmActivity by hand, in the order the system would. RemoteCtrl is a single
 * shared object, so stopFrames disconnects it after each test.
 */
package com.zq.ysyk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import app.common.AppManager;
import app.common.NetworkManager;
import app.model.JvmDevice;
import app.model.UserInfo;

import com.zq.ysyk.R;
import com.zq.ysyk.Screens;
import com.zq.ysyk.adapter.HomeJvmListAdapter;
import com.zq.ysyk.common.socketutils.RemoteCtrl;
import com.zq.ysyk.ui.m1.AuthorizationCodeActivity;
import com.zq.ysyk.ui.m1.JvmActivity;
import com.zq.ysyk.ui.m1.M1_HomeFragment;
import com.zq.ysyk.viewmodel.LoginUserModel;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-12 and 14 (main tabs, home, remote screen, settings popup, mine), signed in through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    static ActivityController<MainActivity> signIn(String user, String psd) throws Exception {
        Screens.startBackend();
        // Clearing the static instance and the shared user first keeps a user or state left by an
        // earlier test from leaking into this sign-in.
        AppManager.instance = null;
        LoginUserModel.userInfo.setValue(new UserInfo("", "", "", ""));
        // Starting from rate 4 means the later check that picking the first speed gives rate 1
        // proves the choice changed it.
        RemoteCtrl.getRemoteCtrl().SetRate(4);
        LoginActivity login = Screens.open(LoginActivity.class, null);
        login.ed_account.setText(user);
        login.ed_psd.setText(psd);
        login.checkBox.setChecked(true);
        login.findViewById(R.id.btn1).performClick();
        // A one-slot array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(Screens.runUntil(() -> (next[0] = Screens.nextStarted()) != null, 5000));
        // MainActivity is built from the intent LoginActivity started, so it receives whatever
        // extras the login put there.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** Lets the main looper's clock run on, for the app's delayed connects. */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static M1_HomeFragment home(MainActivity main, int devices) {
        M1_HomeFragment home = main.homeFragment;
        // Waits until the list holds exactly the expected number of devices and the adapter
        // exists; a count that stays off fails the assert.
        assertTrue(Screens.runUntil(() -> home.jvmList != null && home.jvmList.size() == devices && home.jvmListAdapter != null, 5000));
        return home;
    }

    static HomeJvmListAdapter.ViewHolder page(M1_HomeFragment home, int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0;
        // findViewHolderForAdapterPosition gives null for a page that is not bound.
        return (HomeJvmListAdapter.ViewHolder) ((RecyclerView) home.viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException
        // here.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Taps the shown page; the system stops home while JvmActivity covers it. */
    static ActivityController<JvmActivity> openDevice(ActivityController<MainActivity> main) {
        M1_HomeFragment home = main.get().homeFragment;
        // Letting 10 ms pass runs the home screen's pending delayed work before the tap.
        pass(10);
        page(home, home.currentIndex).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop();
        ActivityController<JvmActivity> c = Robolectric.buildActivity(JvmActivity.class, Screens.nextStarted()).setup();
        pass(1000);
        // Waits for scale to be set, which the tests take as the point where the remote screen has
        // sized its frames.
        assertTrue(Screens.runUntil(() -> c.get().scale != null, 3000));
        return c;
    }

    static void returnHome(ActivityController<MainActivity> main, ActivityController<JvmActivity> jvm) {
        // The order restart, result, then resume follows how the system brings a covered activity
        // back and delivers its result.
        main.restart();
        // Passing JvmActivity's own intent lets the shadow match it to the startActivityForResult
        // call that launched it.
        shadowOf(main.get()).receiveResult(jvm.get().getIntent(), shadowOf(jvm.get()).getResultCode(), null);
        main.resume();
        jvm.pause().stop().destroy();
    }

    static void touch(View v, int action, double x, double y, double scale) {
        // Device coordinates are scaled to view pixels; for example, x 10.5 at scale 15 becomes
        // 157.5 px.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) (x * scale), (float) (y * scale), 0));
    }

    @After
    public void stopFrames() {
        // Dropping the link after each test stops frames and reconnects from running into the next
        // one.
        RemoteCtrl.getRemoteCtrl().DisConnect();
    }

    @Test
    public void homeShowsOnePagePerDeviceWithLiveFramesAndPagingConnectsToThePage() throws Exception {
        M1_HomeFragment home = home(signIn("zhangsan", "123456").get(), 2);
        assertSame(home.getActivity(), home.context);
        assertEquals("127.0.0.1", home.jvmList.get(1).getIp());
        assertEquals(7002, home.jvmList.get(1).getDataPort());
        pass(10);
        // Waits for the first device's frame, which the page then must show as the very same
        // Bitmap object.
        assertTrue(Screens.runUntil(() -> home.jvmList.get(0).getScreenshot() != null, 5000));
        assertEquals("云手机A", page(home, 0).name.getText().toString());
        assertSame(home.jvmList.get(0).getScreenshot(), shown(page(home, 0).screen));
        // Paging to the second device is expected to move currentIndex and bring that device its
        // own live frame.
        home.viewPager2.setCurrentItem(1);
        pass(10);
        assertTrue(Screens.runUntil(() -> home.jvmList.get(1).getScreenshot() != null, 5000));
        assertEquals(1, home.currentIndex);
        assertEquals("云手机B", page(home, 1).name.getText().toString());
        assertSame(home.jvmList.get(1).getScreenshot(), shown(page(home, 1).screen));
    }

    @Test
    public void aUserWithNoDevicesSeesTheEmptyImage() throws Exception {
        M1_HomeFragment home = signIn("wangwu", "123456").get().homeFragment;
        // A user with no devices gets the empty image, and the pager layout is hidden.
        assertTrue(Screens.runUntil(() -> home.iv_empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, home.layout.getVisibility());
    }

    @Test
    public void remoteScreenScalesFramesSendsTouchesSetsTheSpeedAndReturns() throws Exception {
        ActivityController<MainActivity> main = signIn("zhangsan", "123456");
        M1_HomeFragment home = home(main.get(), 2);
        ActivityController<JvmActivity> c = openDevice(main);
        JvmActivity jvm = c.get();
        assertSame(home.jvmList.get(0), jvm.vmInfo);
        double s = jvm.scale.doubleValue();
        // scale is screen height over 128, so a frame 128 high fills the height; at 1920 px that
        // is 15, making the 72-wide frame 1080 px wide.
        assertEquals(jvm.getResources().getDisplayMetrics().heightPixels / 128.0, s, 1e-9);
        assertEquals((int) (72 * s), jvm.iv_jvm.getLayoutParams().width);
        int background = shown(jvm.iv_jvm).getPixel(10, 20);
        // The half-pixel offsets keep the scaled-and-divided position from falling just below 10
        // and 20, which the app is expected to cut down to those integers.
        touch(jvm.iv_jvm, MotionEvent.ACTION_DOWN, 10.5, 20.5, s);
        touch(jvm.iv_jvm, MotionEvent.ACTION_UP, 10.5, 20.5, s);
        assertTrue(Screens.runUntil(() -> shown(jvm.iv_jvm).getPixel(10, 20) != background, 3000));
        // A down and up at one point is expected to record command 1 with that point, after the
        // next frame changes at that pixel.
        assertEquals("1 10 20", jvm.lastTouchCmd.cmd + " " + jvm.lastTouchCmd.x1 + " " + jvm.lastTouchCmd.y1);
        touch(jvm.iv_jvm, MotionEvent.ACTION_DOWN, 10.5, 20.5, s);
        touch(jvm.iv_jvm, MotionEvent.ACTION_MOVE, 50.5, 100.5, s);
        touch(jvm.iv_jvm, MotionEvent.ACTION_UP, 50.5, 100.5, s);
        // After a drag, the frame is expected to mark the end point and no longer the start point.
        assertTrue(Screens.runUntil(() -> shown(jvm.iv_jvm).getPixel(50, 100) != background
                && shown(jvm.iv_jvm).getPixel(10, 20) == background, 3000));
        assertEquals("3 10 20 50 100", jvm.lastTouchCmd.cmd + " " + jvm.lastTouchCmd.x1 + " " + jvm.lastTouchCmd.y1
                + " " + jvm.lastTouchCmd.x2 + " " + jvm.lastTouchCmd.y2);

        jvm.btn_jvm.performClick();
        assertTrue(jvm.popupWindow.isShowing());
        jvm.popupView.findViewById(R.id.tv2).performClick();
        // Picks the first row of the speed dialog, which should set rate 1 and show its label.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview1)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RemoteCtrl.getRemoteCtrl().GetRate());
        assertEquals("高清模式", jvm.resolutionText.getText().toString());

        jvm.popupView.findViewById(R.id.tv1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(jvm).getResultCode());
        assertTrue(jvm.isFinishing());
        returnHome(main, c);
        // Keeps the frame from before the return so a changed Bitmap shows the home screen
        // reconnected after a second.
        Bitmap before = home.jvmList.get(0).getScreenshot();
        pass(1000);
        assertTrue(Screens.runUntil(() -> home.jvmList.get(0).getScreenshot() != before, 3000));

        JvmActivity again = openDevice(main).get();
        // The back key must also leave with RESULT_OK, like the popup's leave item.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void linkFailuresReconnectThriceAndTheFourthShowsTheDeviceIsOffAndLeaves() throws Exception {
        ActivityController<MainActivity> main = signIn("zhangsan", "123456");
        home(main.get(), 2);
        ActivityController<JvmActivity> c = openDevice(main);
        JvmActivity jvm = c.get();
        // Rounds 1 to 3 each drop the link and expect retryCount to reach the round number and a
        // new frame to appear; round 4 breaks at once and expects the screen to give up and
        // finish.
        for (int i = 1; ; i++) {
            RemoteCtrl.getRemoteCtrl().DisConnect();
            RemoteCtrl.getRemoteCtrl().Start(100);
            if (i == 4) break;
            int n = i;
            assertTrue(Screens.runUntil(() -> jvm.retryCount >= n, 3000));
            Bitmap last = shown(jvm.iv_jvm);
            pass(10);
            assertTrue(Screens.runUntil(() -> shown(jvm.iv_jvm) != last, 3000));
        }
        assertTrue(Screens.runUntil(jvm::isFinishing, 3000));
        c.destroy();
        assertEquals("虚拟机未开机", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(jvm).getResultCode());
    }

    @Test
    public void leavingTheRemoteScreenDropsItsPendingConnects() throws Exception {
        ActivityController<MainActivity> main = signIn("zhangsan", "123456");
        M1_HomeFragment home = home(main.get(), 2);
        // A failed link leaves a pending reconnect; after returning home and letting time pass,
        // vmInfo being null shows it was dropped.
        ActivityController<JvmActivity> failed = openDevice(main);
        RemoteCtrl.getRemoteCtrl().DisConnect();
        RemoteCtrl.getRemoteCtrl().Start(100);
        assertTrue(Screens.runUntil(() -> failed.get().retryCount >= 1, 3000));
        returnHome(main, failed);
        pass(10);
        assertNull(failed.get().vmInfo);

        page(home, home.currentIndex).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop();
        ActivityController<JvmActivity> early = Robolectric.buildActivity(JvmActivity.class, Screens.nextStarted()).setup();
        // This screen is left right after setup, before the delayed connect has had the 1000 ms
        // that openDevice gives it.
        early.pause().stop().destroy();
        pass(1000);
        assertNull(early.get().vmInfo);
    }

    @Test
    public void settingsPopupShowsTheFreeToastAndAnAuthorizationCodeSharesADevice() throws Exception {
        M1_HomeFragment home = home(signIn("zhangsan", "123456").get(), 2);
        home.iv_setup.performClick();
        assertTrue(home.popupWindow.isShowing());
        home.popupWindow.getContentView().findViewById(R.id.tv1).performClick();
        assertEquals("免费，随便用", ShadowToast.getTextOfLatestToast());
        home.popupWindow.getContentView().findViewById(R.id.tv2).performClick();
        AuthorizationCodeActivity auth = (AuthorizationCodeActivity) Screens.follow(2000);
        RequestQueue queue = NetworkManager.getInstance().requestQueue;
        // Volley's getSequenceNumber takes a new number on each call, and queuing a request takes
        // one too; reading 5 here and 6 after the empty-code click proves nothing was queued.
        int sequence = queue.getSequenceNumber();
        auth.findViewById(R.id.btn1).performClick();
        assertEquals("授权码不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals("no request queued", sequence + 1, queue.getSequenceNumber());
        auth.ed_code.setText("SQ8K2M7A");
        shadowOf(Looper.getMainLooper()).idle();
        auth.findViewById(R.id.btn1).performClick();
        assertTrue(Screens.runUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A fresh MainActivity must now load three devices, the third being the one the code
        // shared.
        JvmDevice shared = home(Robolectric.buildActivity(MainActivity.class).setup().get(), 3).jvmList.get(2);
        assertEquals("云手机C YSYK0003", shared.getDeviceName() + " " + shared.getDeviceCode());
    }

    @Test
    public void mainTabsSwitchPagesAndOneBackPressShowsTheExitHint() throws Exception {
        MainActivity main = signIn("zhangsan", "123456").get();
        main.r2.performClick();
        assertEquals(1, main.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        main.r1.performClick();
        assertEquals(0, main.viewPager.getCurrentItem());
        // Even with sliding turned on, the pager is expected not to intercept a down event.
        main.viewPager.setSlide(true);
        assertFalse(main.viewPager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Moving the pager directly must also check the matching tab button.
        main.viewPager.setCurrentItem(1);
        assertTrue(main.r2.isChecked());
        // A single back press only shows the hint and leaves MainActivity open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mineShowsTheUserAndLogoutClearsItAndOpensLogin() throws Exception {
        MainActivity main = signIn("zhangsan", "123456").get();
        main.r2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zhangsan", main.mineFragment.tv_name.getText().toString());
        // The account is saved under "userdata" because signIn ticks the remember box; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences saved = main.getSharedPreferences("userdata", 0);
        assertEquals("zhangsan", saved.getString("account", null));
        main.mineFragment.getView().findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout must empty the saved data, blank the shared user, start LoginActivity and finish
        // this screen.
        assertTrue(saved.getAll().isEmpty());
        assertEquals("", LoginUserModel.userInfo.getValue().getUsername());
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
