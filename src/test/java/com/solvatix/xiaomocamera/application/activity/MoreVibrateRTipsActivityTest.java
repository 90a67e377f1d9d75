/*
 * Picks the third vibration-feedback option and checks that 3 is stored as the shoot-tips state.
 * Only the clicked option's view may be marked selected; image_4 is the neighbour checked to stay
 * unselected.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreVibrateRTipsActivityTest {

    @Test
    public void pickedFeedbackIsStoredForTheShootingScreen() {
        MoreVibrateRTipsActivity activity = Robolectric.buildActivity(MoreVibrateRTipsActivity.class).setup().get();
        activity.findViewById(R.id.image_3).performClick();
        assertEquals(3, SharedPreferencesUtil.getShootTipsState());
        // The stored value and the selected view must agree after the same click.
        assertTrue(activity.findViewById(R.id.image_3).isSelected());
        assertFalse(activity.findViewById(R.id.image_4).isSelected());
    }
}
