/*
 * Checks that the manifest's launcher intent opens SplashActivity, which shows the splash
 * background as its cover under the default LOCATION. After its timer it must start MoMainActivity
 * and finish.
 */
package com.solvatix.xiaomocamera.activity;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theLauncherShowsTheCoverAndAfterItsTimerOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView cover = splash.findViewById(R.id.activity_splash_cover);
        assertEquals(R.mipmap.activity_splash_bg, shadowOf(cover.getDrawable()).getCreatedFromResId());
        // waitFor runs the main looper alongside real time for up to 5 s, so the splash timer has
        // to run out within that.
        assertTrue(waitFor(splash::isFinishing));
        assertEquals(MoMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
