/*
 * Pins BaseActivity's string rules on a set-up ChooseActivity: md5 as 32 lowercase hex digits,
 * phone numbers by prefix and length, version comparison against the installed build, and which
 * strings count as valid.
 */
package com.zq.ysyk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zq.ysyk.ui.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityRulesTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity.
     */
    private final BaseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();

    @Test
    public void md5GivesThirtyTwoLowercaseHexDigitsKeepingLeadingZeros() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", activity.md5("123456"));
        // The md5 of a starts with 0, so leading zeros must be kept.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", activity.md5("a"));
    }

    @Test
    public void phoneNumberNeedsAKnownPrefixAndElevenDigits() {
        assertTrue(activity.isPhoneNumber("13800138000"));
        // A 128 prefix is refused, and ten digits are too few.
        assertFalse(activity.isPhoneNumber("12800138000"));
        assertFalse(activity.isPhoneNumber("1380013800"));
    }

    @Test
    public void versionIsNewerOnlyAboveCodeAndNameWithoutDots() {
        assertTrue(activity.isVersionNewer("1.1.1"));
        assertFalse(activity.isVersionNewer("1.1.0"));
        for (String none : new String[] {null, "", "null"}) {
            assertFalse(activity.isValid(none));
            // null, the empty string and the text null are all invalid, and none of them is newer.
            assertFalse(activity.isVersionNewer(none));
        }
        assertTrue(activity.isValid("1.0"));
    }
}
