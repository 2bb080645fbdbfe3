package com.zq.ysyk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.common.NetworkManager;

import butterknife.internal.DebouncingOnClickListener;

import com.zq.ysyk.viewmodel.JvmModel;
import com.zq.ysyk.viewmodel.LoginUserModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendServer;

/** Drives the app as a user and the system would: opens started activities, answers permission requests, waits for the servers. */
public class Screens {

    /**
     * Starts the backend with its data reset, after clearing what earlier tests left in the app's
     * shared state: answers still due, observers of the shared LiveData from activities Robolectric
     * keeps alive, and ButterKnife's click guard, which a main-looper post lost at a test's end would
     * leave closed.
     */
    public static void startBackend() {
        NetworkManager.getInstance().requestQueue.cancelAll(request -> true);
        forgetObservers(LoginUserModel.userInfo);
        forgetObservers(JvmModel.selectedDevice);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.start();
        BackendServer.reset();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void forgetObservers(LiveData<?> data) {
        try {
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            for (Map.Entry<Observer, ?> e : (Iterable<Map.Entry<Observer, ?>>) observers.get(data)) data.removeObserver(e.getKey());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting background threads (Volley, timers, libremote) deliver, until done or ms pass. */
    public static boolean runUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next of the app's own activities that it starts and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(long ms) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        if (!runUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null, ms)) return null;
        return open((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps "allow" on the app's pending permission request. */
    public static void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
