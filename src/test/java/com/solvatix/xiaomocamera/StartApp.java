/*
 * Drives the app from its launcher screen to whatever screen it settles on, for inspection by eye,
 * with no assertions. start() prepares the servers and settings, then loops: it builds the
 * activity named by the current intent's component and runs the main looper alongside real time in
 * 100 ms steps. It stops waiting when that screen starts another activity or after 5 s, shows the
 * screen, and moves on to the started intent. The loop ends on the first screen that starts
 * nothing with a component. show() collects texts through the recursive visibleTexts and draws the
 * window's decor view into a PNG.
 */
package com.solvatix.xiaomocamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviza.moxapp.utils.SPUtil;
import com.model.http.managers.base.MoManager;
import com.solvatix.xiaomocamera.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;
import standin.server.ServerStandIn;

/**
 * The start command (not part of the test run: its name is outside surefire's test patterns):
 * {@code mvn -o test -Dtest=StartApp [-Dstandin.host=127.0.0.1] [-Dlocation=usa]} (another
 * LOCATION than china gives the English build). Starts the server and camera stand-ins, points the
 * settings at them, launches the manifest's launcher intent and follows the started screens to the main screen;
 * prints each screen (activity, visible texts and toasts) and saves it as target/start-N-Activity.png. It presses no back
 * key, so the app's exit (System.exit) never runs here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String host = System.getProperty("standin.host", "127.0.0.1");
        ServerStandIn server = ServerStandIn.start(0);
        // The camera's RTSP port is saved as the app's server port and the host as its server IP,
        // so the app looks for the camera on the chosen host.
        CameraStandIn camera = CameraStandIn.start(host, 6789, 0, 0);
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.saveServerIP(app, host);
        SPUtil.saveServerPort(app, String.valueOf(camera.rtspPort()));
        app.getSharedPreferences(MoManager.SP_SERVER, 0).edit().putString(MoManager.KEY_BASE_URL, server.baseUrl())
                .putString(MoManager.KEY_BASE_UPDATA_URL, server.baseUrl()).commit();
        if (System.getProperty("location") != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString("LOCATION", System.getProperty("location"));
            // Rewriting the metadata alone would leave the choice made at startup; AppConfig.init
            // reads it again before the launcher intent is built.
            AppConfig.init(app);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int i = 0; i < 50 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
                // A started intent without a component is taken off the queue and dropped, and the
                // wait goes on.
                intent = intent == null || intent.getComponent() == null ? null : intent;
            }
            // Shown after the wait, so the picture is the screen as it stands once it has started
            // the next one or after 5 s of idling.
            show(activity, screen);
        }
        camera.stop();
        server.stop();
    }

    private static void show(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        System.out.println("Screen " + screen + ": " + activity.getClass().getName() + "\n  " + (texts.isEmpty() ? "(no text)" : String.join("\n  ", texts)));
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("  toasts so far: " + ShadowToast.shownToastCount() + ", the latest: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example target/start-2-MoMainActivity.png when the second screen is the main screen.
        File file = new File("target", "start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void visibleTexts(View view, List<String> texts) {
        // isShown also needs every ancestor visible, so text inside a hidden layout is left out;
        // empty texts are skipped, and line breaks become spaces so each text prints on one line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // The instanceof test in the loop condition makes views that are not groups loop zero
        // times; the walk is depth first, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
