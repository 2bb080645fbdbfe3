/*
 * Builds two separate ChooseActivity screens, sets a user through the first one's LoginUserModel
 * and expects the very same object back through the second's. This holds only if both models share
 * one user holder rather than each keeping its own.
 */
package com.zq.ysyk.viewmodel;

import static org.junit.Assert.assertSame;

import androidx.lifecycle.ViewModelProviders;

import app.model.UserInfo;

import com.zq.ysyk.ui.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginUserModelTest {

    @Test
    public void theSignedInUserSetOnOneScreenIsSeenFromAnother() {
        ChooseActivity first = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        ChooseActivity second = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        UserInfo user = new UserInfo("zhangsan", "123456", "token", "张三");
        ViewModelProviders.of(first).get(LoginUserModel.class).getUserInfo().setValue(user);
        assertSame(user, ViewModelProviders.of(second).get(LoginUserModel.class).getUserInfo().getValue());
    }
}
