package com.solvatix.xiaomocamera.installationpackage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.brasario.rtsp.PreviewFixture;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;

/** Area 7 tests: the camera stand-in joined through the app's socket, waiting, and Android's download of a package. */
public final class UpdateTestSupport {

    public static CameraStandIn connectCamera() throws Exception {
        return connectCamera("MO_V1.6_20180101");
    }

    /**
     * Starts the camera stand-in (with this firmware) on the test host, connects a fresh MoSocketManager to it and makes
     * the request the app makes 5 s after connecting (at once, so that no heartbeat takes its reply).
     */
    public static CameraStandIn connectCamera(String romVersion) throws Exception {
        CameraStandIn camera = CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 0);
        camera.info().addProperty("camera_rom_version", romVersion);
        Field instance = MoSocketManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MoSocketManager.getInstance().init(RuntimeEnvironment.getApplication());
        // the new manager connects once by itself: a connect racing it may share its half-made client and fail
        waitFor(MoSocketManager.getInstance()::isConnected);
        AtomicInteger result = new AtomicInteger();
        MoSocketManager.getInstance().connect(result::set);
        waitFor(() -> result.get() == 1);
        MoSocketManager.getInstance().requestSystemInfo();
        waitFor(UpdateTestSupport::joined);
        return camera;
    }

    /** The app announced the camera (after storing it as the latest camera). */
    private static boolean joined() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("dialog_connect_device_success".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    public static void disconnect(CameraStandIn camera) throws Exception {
        MoSocketManager.getInstance().setIsConnected(false);
        camera.stop();
        PreviewFixture.endSocketReaders();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A phone keeps the public folders (Download) inside the external storage root; Robolectric keeps them apart. */
    public static void phoneStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Does what Android's download service does for the request the app enqueued (id under idKey): fetch, store, announce. */
    public static void completeDownload(String idKey) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager shadow = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong(idKey, 0);
        DownloadManager.Request request = shadow.getRequest(id);
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
    }
}
