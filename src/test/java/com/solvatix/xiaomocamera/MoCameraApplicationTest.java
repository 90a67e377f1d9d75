/*
 * Checks what the manifest's MoCameraApplication sets up by itself: the AppContext instance, the
 * Context behind SharedPreferencesUtil, the China or English choice from the LOCATION metadata,
 * and tracking of the current activity with front and background broadcasts.
 */
package com.solvatix.xiaomocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoCameraApplicationTest {

    @Test
    public void startsFromTheManifestAndInitialisesTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MoCameraApplication);
        assertSame(app, AppContext.getInstance());
        // No init by hand: the Application gave SharedPreferencesUtil its Context.
        SharedPreferencesUtil.setMoreLanguageType(app, "english");
        assertEquals("english", SharedPreferencesUtil.getMoreLanguageType());
        // With the manifest's LOCATION metadata as it stands, the China build is chosen.
        assertTrue(AppConfig.isChina());
    }

    @Test
    public void anotherLocationGivesTheEnglishBuild() {
        Application app = RuntimeEnvironment.getApplication();
        // The metadata is changed on the shadow package info, and AppConfig.init then reads it
        // again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("LOCATION", "usa");
        AppConfig.init(app);
        assertFalse(AppConfig.isChina());
    }

    @Test
    public void currentActivityAndFrontBackgroundFollowTheScreens() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), MoCameraApplication.mCurrentActivity);
        // Setup brings the activity to resumed, and pause and stop take the app to the background,
        // so exactly two broadcasts are sent, front first.
        controller.pause().stop();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertEquals(List.of("app_front", "app_background"), actions);
    }
}
