/*
 * Switches the language twice on the language screen and reads a known string through the
 * application context, so the check covers app-wide resources and not only the activity's own.
 * Chinese is chosen first, so the later English check proves a real switch back. The English click
 * must also store english and start RemotePreviewActivity.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreLanguageActivityTest {

    @Test
    public void choosingALanguageSwitchesTheAppsStringsAndRestartsThePreview() {
        Application app = RuntimeEnvironment.getApplication();
        MoreLanguageActivity activity = Robolectric.buildActivity(MoreLanguageActivity.class).setup().get();
        activity.findViewById(R.id.activity_more_language_chinase).performClick();
        assertEquals("我的相机", app.getString(R.string.activity_more_my_mo));
        // A second activity is built for the English click; the started-activity check at the end
        // reads only this instance.
        activity = Robolectric.buildActivity(MoreLanguageActivity.class).setup().get();
        activity.findViewById(R.id.activity_more_language_english).performClick();
        assertEquals("My camera", app.getString(R.string.activity_more_my_mo));
        assertEquals("english", SharedPreferencesUtil.getMoreLanguageType());
        assertEquals(RemotePreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
