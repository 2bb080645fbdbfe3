/*
 * Runs the account screens end to end against BackendServer: start routing, the choose screen,
 * registration, account and phone login, password retrieval, agreement pages, a rejected session,
 * and form checks that must send nothing. Every activity is opened through a recorded controller,
 * so close can destroy them all. Reset also restarts the backend with fresh data, empties the
 * activity stack and gives the shared user an empty value. Helpers wait on the main looper for a
 * started intent, a toast or a condition, and fail after five seconds.
 */
package com.zq.ysyk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.common.AppManager;
import app.common.NetworkManager;
import app.model.UserInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zq.ysyk.R;
import com.zq.ysyk.Screens;
import com.zq.ysyk.viewmodel.LoginUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Controllers of everything this test opened; closing them destroys activities, and their
     * observers, that Robolectric would otherwise keep alive.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void reset() {
        // Closing first matters when a test calls reset itself midway, as the phone-login test
        // does.
        close();
        Screens.startBackend();
        AppManager.instance = null;
        // A non-null user lets user() be called before anyone signs in.
        LoginUserModel.userInfo.setValue(new UserInfo("", "", "", ""));
    }

    @After
    public void close() {
        opened.forEach(ActivityController::close);
        opened.clear();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Opens the next started activity with its own intent, as the system would, and records its
     * controller.
     */
    Activity follow() throws Exception {
        Intent next = started(null);
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Polls until an intent naming a component appears; an intent without a component is consumed
     * and skipped. When a type is given, the started class must match it.
     */
    static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = Screens.nextStarted()) != null && next[0].getComponent() != null);
        if (type != null) assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void until(BooleanSupplier done) {
        // Fails the test after five seconds.
        assertTrue(Screens.runUntil(done, 5000));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing it means a later wait for the same text needs a new toast, which the
        // rejected-session test relies on.
        ShadowToast.reset();
    }

    static void toast(int id) {
        toast(RuntimeEnvironment.getApplication().getString(id));
    }

    static String user() {
        return LoginUserModel.userInfo.getValue().getUsername();
    }

    static void pick(PopupWindow popup, List<String> names, int index) {
        ListView list = popup.getContentView().findViewById(R.id.listview);
        until(popup::isShowing);
        // The popup must show exactly these names before the row at index is tapped.
        assertEquals(names, Screens.visibleTexts(list));
        // A null view is enough to reach the list's item click listener.
        list.performItemClick(null, index, 0);
    }

    LoginActivity login(String account, String psd) {
        LoginActivity login = open(LoginActivity.class, null);
        login.ed_account.setText(account);
        login.ed_psd.setText(psd);
        // The agreement box; if it is left unchecked, login only shows a toast, as the
        // form-mistakes test shows.
        login.checkBox.setChecked(true);
        click(login, R.id.btn1);
        return login;
    }

    LoginActivity phoneLogin(String phone) {
        LoginActivity login = open(LoginActivity.class, null);
        // rb2 switches to phone login, and btn3 asks for the code, which is then read from
        // BackendServer.
        click(login, R.id.rb2);
        login.ed_phone.setText(phone);
        click(login, R.id.btn3);
        toast("验证码已发送");
        login.ed_code.setText(BackendServer.lastCode(phone));
        login.checkBox.setChecked(true);
        click(login, R.id.btn2);
        return login;
    }

    RetrievePasswordActivity verify(String phone) {
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, null);
        retrieve.ed_phone.setText(phone);
        click(retrieve, R.id.btn3);
        toast("验证码已发送");
        retrieve.ed_code.setText(BackendServer.lastCode(phone));
        // btn2 submits the phone and code; the account form or the chooser follows.
        click(retrieve, R.id.btn2);
        return retrieve;
    }

    @Test
    public void startGoesToChooseOrToLoginFilledWithTheSavedAccount() throws Exception {
        // With no saved account and permissions granted, start goes to the choose screen.
        Screens.grantPermissions(open(StartActivity.class, null));
        assertTrue(follow() instanceof ChooseActivity);

        // commit writes synchronously, so the next start reads the saved account.
        RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit()
                .putString("account", "zhangsan").putString("psd", "123456").commit();
        open(StartActivity.class, null);
        LoginActivity login = (LoginActivity) follow();
        assertEquals("zhangsan", login.ed_account.getText().toString());
        assertEquals("123456", login.ed_psd.getText().toString());

        StartActivity start = open(StartActivity.class, null);
        // A reply holding a JSON array instead of an object still leads to login here.
        Message unreadable = Message.obtain();
        unreadable.getData().putString("request", "[]");
        start.handler.handleMessage(unreadable);
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // Its own version check, due 500 ms after the start, is let finish here and not in a later test.
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void chooseOpensLoginAndRegister() {
        ChooseActivity choose = open(ChooseActivity.class, null);
        click(choose, R.id.btn1);
        started(LoginActivity.class);
        click(choose, R.id.btn2);
        started(RegisterActivity.class);
    }

    @Test
    public void registerWithTheSmsCodeMakesAnAccountThatSignsIn() {
        RegisterActivity register = open(RegisterActivity.class, null);
        register.ed_phone.setText("13700137000");
        click(register, R.id.btn1);
        toast("验证码已发送");
        // The code button turns into a countdown: digits only, and not clickable.
        until(() -> register.btn_code.getText().toString().matches("\\d+") && !register.btn_code.isClickable());

        register.ed_account.setText("zhaoliu");
        register.ed_psd.setText("zl1234");
        register.ed_code.setText(BackendServer.lastCode("13700137000"));
        register.checkBox.setChecked(true);
        click(register, R.id.btn2);
        toast("注册成功");
        // Success closes the form, and the new account then signs in.
        assertTrue(register.isFinishing());
        login("zhaoliu", "zl1234");
        started(MainActivity.class);
    }

    @Test
    public void accountLoginChecksTheSessionThenOpensMainAndSavesTheAccount() {
        LoginActivity login = login("zhangsan", "123456");
        started(MainActivity.class);
        toast("登录成功");
        assertEquals("zhangsan", user());
        // A successful login stores the account and password in user data, which the next start
        // reads.
        assertEquals("zhangsan", login.getUserData("account"));
        assertEquals("123456", login.getUserData("psd"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginSignsInTheOnlyAccountOrThePickedOne() {
        // This phone has one account, so login goes straight to main.
        phoneLogin("13800138000");
        started(MainActivity.class);
        assertEquals("zhangsan", user());

        // Starts over: closes the first round's activities and restores the backend data.
        reset();
        LoginActivity login = phoneLogin("13900139000");
        // This phone has two accounts, so a chooser popup appears first.
        until(() -> login.chooseWindow != null);
        pick(login.chooseWindow, List.of("李四", "李四小号"), 1);
        started(MainActivity.class);
        assertEquals("lisi002", user());
        assertEquals("lisi002", login.getUserData("account"));
    }

    @Test
    public void retrievePasswordShowsTheAccountOrThePickedOneAndSetsANewPassword() {
        RetrievePasswordActivity one = verify("13800138000");
        // One account skips the chooser and shows the new-password form at once.
        until(() -> one.layout1.isShown());
        assertEquals("zhangsan", one.tv_username.getText().toString());

        RetrievePasswordActivity several = verify("13900139000");
        until(() -> several.popupWindow != null);
        pick(several.popupWindow, List.of("李四", "李四小号"), 1);
        assertTrue(several.layout1.isShown());
        assertEquals("lisi002", several.tv_username.getText().toString());
        several.ed_psd.setText("newpass1");
        click(several, R.id.btn1);
        toast("修改成功");

        // After the change, another password is refused with a toast and nothing opens, while the
        // new one signs in.
        login("lisi002", "abc123");
        toast("密码错误");
        assertNull(Screens.nextStarted());
        login("lisi002", "newpass1");
        started(MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheirPageAndItsBackArrowLeaves() {
        LoginActivity login = open(LoginActivity.class, null);
        RegisterActivity register = open(RegisterActivity.class, null);
        List<String> urls = new ArrayList<>();
        Intent web = null;
        // The three links on login and the three on register each start WebActivity with a url
        // extra; login's links use a different host from register's.
        for (int id : new int[]{R.id.tv11, R.id.tv12, R.id.tv13, R.id.tv1, R.id.tv2, R.id.tv3}) {
            click(id == R.id.tv11 || id == R.id.tv12 || id == R.id.tv13 ? login : register, id);
            urls.add((web = started(WebActivity.class)).getStringExtra("url"));
        }
        assertEquals(List.of("http://agreement-site.example/#/service-agreement",
                "http://agreement-site.example/#/privacy-agreement",
                "http://agreement-site.example/#/disclaimer-agreement",
                "http://agreements.example/#/service-agreement",
                "http://agreements.example/#/privacy-agreement",
                "http://agreements.example/#/disclaimer-agreement"), urls);

        // Opens the last started page, register's disclaimer, and checks that it was loaded.
        WebActivity page = open(WebActivity.class, web);
        assertEquals(urls.get(5), shadowOf(page.mWebView).getLastLoadedUrl());
        boolean[] located = {true};
        // Location requests from pages are refused.
        page.webChromeClient.onGeolocationPermissionsShowPrompt(urls.get(5), (origin, allow, retain) -> located[0] = allow);
        assertFalse(located[0]);
        WebView.WebViewTransport transport = page.mWebView.new WebViewTransport();
        // A new-window request gets its own WebView through the transport, and a link loaded in
        // that view ends up in the main view.
        page.webChromeClient.onCreateWindow(page.mWebView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        assertNotSame(page.mWebView, transport.getWebView());
        shadowOf(transport.getWebView()).getWebViewClient().shouldOverrideUrlLoading(transport.getWebView(), urls.get(0));
        assertEquals(urls.get(0), shadowOf(page.mWebView).getLastLoadedUrl());
        // top_tv1 is the back arrow and finishes the page.
        click(page, R.id.top_tv1);
        assertTrue(page.isFinishing());
    }

    @Test
    public void rejectedSessionShowsItsMessageAndReturnsToLoginUnlessLoginIsOnTop() throws Exception {
        // A token the backend rejects makes main show a toast, finish and start login; the opened
        // login then gets the same toast but stays open and starts nothing.
        LoginUserModel.userInfo.setValue(new UserInfo("zhangsan", "123456", "expired", "张三"));
        MainActivity main = open(MainActivity.class, null);
        toast("登录已失效，请重新登录");
        assertTrue(main.isFinishing());

        Activity login = follow();
        assertTrue(login instanceof LoginActivity);
        toast("登录已失效，请重新登录");
        assertNull(Screens.nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void formMistakesShowTheirToastAndSendNothing() {
        // Records every request queued while the forms are tried; none may be sent.
        List<Request<?>> sent = new ArrayList<>();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
        };
        NetworkManager.getInstance().requestQueue.addRequestEventListener(listener);
        try {
            LoginActivity login = open(LoginActivity.class, null);
            login.ed_account.setText("zhangsan");
            login.ed_psd.setText("123456");
            // With the agreement unchecked, only a toast appears.
            click(login, R.id.btn1);
            toast("请阅读并同意以下协议");
            click(login, R.id.rb2);
            // A 128 prefix fails the phone check both when sending a code and when logging in.
            login.ed_phone.setText("12800128000");
            login.checkBox.setChecked(true);
            click(login, R.id.btn3);
            toast(R.string.register_phone2);
            click(login, R.id.btn2);
            toast(R.string.register_phone2);

            RegisterActivity register = open(RegisterActivity.class, null);
            register.ed_account.setText("zhaoliu");
            // Five characters fail the password rule, where zl1234 passed in the register test.
            register.ed_psd.setText("zl123");
            register.ed_phone.setText("13700137000");
            register.ed_code.setText("123456");
            register.checkBox.setChecked(true);
            click(register, R.id.btn2);
            toast(R.string.register_psd);

            RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, null);
            retrieve.ed_phone.setText("13800138000");
            // No code is typed, so verification stops at the code check.
            click(retrieve, R.id.btn2);
            toast(R.string.register_code);
            assertEquals(List.of(), sent);
            assertNull(Screens.nextStarted());
        } finally {
            // The queue is shared, so the listener must be removed even when an assertion fails.
            NetworkManager.getInstance().requestQueue.removeRequestEventListener(listener);
        }
    }
}
