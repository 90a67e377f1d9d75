/*
 * Walks the new-guide screen: both power light animations run after setup, and the help button
 * opens the help page in MoreWebViewActivity. The next button opens the WiFi list, finishes the
 * guide and stores the guide as done.
 */
package com.solvatix.xiaomocamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoMainNewGuideActivityTest {

    @Test
    public void runsThePowerLightAnimationsThenHelpOpensTheHelpPageAndNextTheWifiListOnce() {
        MoMainNewGuideActivity activity = Robolectric.buildActivity(MoMainNewGuideActivity.class).setup().get();
        for (int id : new int[]{R.id.new_guide_two_in_boot_image, R.id.new_guide_two_completed_image}) {
            // Setup alone starts both animations; no click or idle is needed.
            assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).isRunning());
        }
        activity.findViewById(R.id.helpButtonImageView).performClick();
        // getNextStartedActivity takes intents off the queue in order, so the later check sees
        // only the WiFi list intent.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(activity.getString(R.string.activity_more_help_url), help.getStringExtra("StringURL"));
        activity.findViewById(R.id.new_guide_two_next_layout).performClick();
        assertEquals(WifiListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(SharedPreferencesUtil.getGuideState());
    }
}
