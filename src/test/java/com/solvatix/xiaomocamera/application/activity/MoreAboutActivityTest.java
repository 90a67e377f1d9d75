/*
 * Starts the about screen with a version string in its intent extra, then checks three views: the
 * app-version view and the gujian_info view must both show that string, and the site link text
 * must keep its fixed label.
 */
package com.solvatix.xiaomocamera.application.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAboutActivityTest {

    @Test
    public void showsTheVersionsAndTheSiteLink() {
        // The extra key must be the one the activity reads, because "V1.0.0" is expected back
        // unchanged in two separate views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAboutActivity.class).putExtra("mShowCameraAPPText", "V1.0.0");
        MoreAboutActivity activity = Robolectric.buildActivity(MoreAboutActivity.class, intent).setup().get();
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tv_app_versionname)).getText().toString());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.gujian_info)).getText().toString());
        assertEquals("Official site", ((TextView) activity.findViewById(R.id.activity_more_web_text)).getText().toString());
    }
}
