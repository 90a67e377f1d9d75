/*
 * Tests MoMainActivity under the ContentServer rule: which main fragment the LOCATION metadata
 * selects, and how the back key first asks and then exits. Because the exit ends the process, the
 * two-back case runs DoubleBackRun in a child JVM. That case is judged from the child's exit code
 * and printed output.
 */
package com.solvatix.xiaomocamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.solvatix.xiaomocamera.ContentServer;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.fragment.MoMainFragmentCh;
import com.solvatix.xiaomocamera.activity.fragment.MoMainFragmentEn;
import com.solvatix.xiaomocamera.config.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MoMainActivityTest {

    @Rule
    public ContentServer content = new ContentServer();

    @Test
    public void theLocationMetaDataChoosesTheChinaOrTheEnglishBuild() {
        MoMainActivity china = Robolectric.buildActivity(MoMainActivity.class).setup().get();
        // With the metadata as installed, the China fragment fills moMainRootView.
        assertTrue(china.getSupportFragmentManager().findFragmentById(R.id.moMainRootView) instanceof MoMainFragmentCh);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("LOCATION", "usa");
        // Activities built after AppConfig.init see usa: the main screen gets the English fragment
        // and SplashActivity's cover switches to the English image.
        AppConfig.init(app);
        MoMainActivity english = Robolectric.buildActivity(MoMainActivity.class).setup().get();
        assertTrue(english.getSupportFragmentManager().findFragmentById(R.id.moMainRootView) instanceof MoMainFragmentEn);
        ImageView cover = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.activity_splash_cover);
        assertEquals(R.mipmap.en_them, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void oneBackOnlyAsksForASecond() {
        MoMainActivity activity = Robolectric.buildActivity(MoMainActivity.class).setup().get();
        activity.onBackPressed();
        // The first back only shows the exit string as a toast.
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** The exit ends the process (System.exit), so it runs in a JVM of its own: DoubleBackRun. */
    @Test
    public void aSecondBackWithinTwoSecondsFinishesTheScreensAndEndsTheProcess() throws Exception {
        // Same Java binary and class path as this run, with JUnitCore as the main class running
        // only DoubleBackRun; the host property, the preinstrumented-jars setting and the
        // --add-opens flag are passed to that JVM.
        Process run = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "-Drobolectric.usePreinstrumentedJars=false",
                "-Dstandin.host=" + System.getProperty("standin.host", "127.0.0.1"),
                "--add-opens", "java.base/java.io=ALL-UNNAMED", "org.junit.runner.JUnitCore", DoubleBackRun.class.getName())
                .redirectErrorStream(true).start();
        // The output is read to its end before waiting, so the child never blocks on a full pipe;
        // stderr is merged into the same stream.
        String output = new String(run.getInputStream().readAllBytes());
        // JUnitCore exits with 1 when a test fails, so 0 here means the process ended before
        // fail() in DoubleBackRun was reached.
        assertEquals(output, 0, run.waitFor());
        // The line comes from DoubleBackRun's shutdown hook and shows that the main screen was
        // finishing when the process ended.
        assertTrue(output, output.contains("main screen finishing: true"));
    }
}
