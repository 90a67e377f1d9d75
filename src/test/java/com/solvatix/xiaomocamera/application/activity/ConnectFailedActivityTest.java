/*
 * Starts ConnectFailedActivity under Robolectric and checks where each button leads. Help opens
 * the web help page, the phone text starts a dial, and reconnect opens the WiFi list and finishes.
 * Close and back both return to the main screen and finish.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.activity.WifiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectFailedActivityTest {

    /**
     * Each call builds and sets up a new activity, so no test shares another's started-intent
     * queue.
     */
    private ConnectFailedActivity start() {
        return Robolectric.buildActivity(ConnectFailedActivity.class).setup().get();
    }

    @Test
    public void reconnectHelpAndContactOpenTheirScreens() {
        ConnectFailedActivity activity = start();
        activity.findViewById(R.id.activity_connect_failed_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(activity.getString(R.string.activity_more_help_url), help.getStringExtra("StringURL"));
        activity.findViewById(R.id.activity_connect_failed_call_phone_text_en).performClick();
        // Only the dial action is checked, not the number.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.activity_connect_failed_reconnect_layout).performClick();
        assertEquals(WifiListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reconnect finishes this activity after starting the WiFi list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAndBackReturnToTheMainScreen() {
        // Pass 0 taps close and pass 1 presses back, each on a fresh activity with the same
        // expected outcome.
        for (int way = 0; way < 2; way++) {
            ConnectFailedActivity activity = start();
            if (way == 0) {
                activity.findViewById(R.id.activity_connect_failed_close).performClick();
            } else {
                activity.onBackPressed();
            }
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MoMainActivity.class.getName(), main.getComponent().getClassName());
            // Masking isolates the CLEAR_TOP bit, so other flags on the intent do not affect the
            // check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            assertTrue(activity.isFinishing());
        }
    }
}
