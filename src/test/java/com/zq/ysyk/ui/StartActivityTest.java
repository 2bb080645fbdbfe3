/*
 * Checks that the start screen shows one of its three slogans with the background at the same
 * index, and asks for the permissions listed by PermissionRequester.
 */
package com.zq.ysyk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.common.PermissionRequester;

import com.zq.ysyk.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensWithASloganAndItsBackgroundAndAsksForPermissions() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<String> slogans = Arrays.asList("掌握手里的世界", "畅游自己的空间", "全新的玩机体验");
        // An unknown slogan gives index -1, and the lookup of backgrounds[-1] then throws and
        // fails the test.
        int index = slogans.indexOf(activity.tv1.getText().toString());
        int[] backgrounds = {R.mipmap.login1, R.mipmap.login2, R.mipmap.login3};
        assertEquals(backgrounds[index], shadowOf(activity.layout2.getBackground()).getCreatedFromResId());
        assertArrayEquals(PermissionRequester.getInstance().permissions,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
