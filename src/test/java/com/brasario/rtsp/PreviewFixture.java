package com.brasario.rtsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.seldara.socket.ClientThread;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.fragment.ShootFrontFragment;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.camera.CameraStandIn;

/** The camera stand-in on the test host and the preview screen connected to it. */
public class PreviewFixture {
    public final CameraStandIn camera;
    private Thread recorder;
    public ActivityController<RemotePreviewActivity> controller;
    public ShootFrontFragment fragment;

    public PreviewFixture() throws IOException {
        camera = CameraStandIn.start(System.getProperty("standin.host", "127.0.0.1"), 6789, 0, 1234);
        camera.setTimeScale(0.01);
    }

    /** Opens the preview (first-use hint already seen) and waits for the socket and the first frame. */
    public RemotePreviewActivity open() throws InterruptedException {
        SharedPreferencesUtil.setFirstHint(RuntimeEnvironment.getApplication(), 1);
        controller = Robolectric.buildActivity(RemotePreviewActivity.class).setup();
        waitFor(() -> MoSocketManager.getInstance().isConnected() && RTSPManager.getInstance().getVideoPlaying());
        fragment = (ShootFrontFragment) controller.get().getFragmentManager().findFragmentById(R.id.activity_remote_preview_fragment_layout);
        return controller.get();
    }

    public void close() throws Exception {
        if (recorder != null) {
            recorder.interrupt();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        drainSendQueue();
        RTSPManager.getInstance().releaseRTSP();
        RTSPManager.getInstance().setVideoPlaying(false);
        camera.stop();
        MoSocketManager.getInstance().setIsConnected(false);
        endSocketReaders();
    }

    /**
     * The app sends its queued commands one per 80 ms; the resends it queues while a test runs the looper's clock
     * fast can outlast the test. Sent before the next test, its commands don't wait behind them.
     */
    private static void drainSendQueue() throws Exception {
        Field field = MoSocketManager.class.getDeclaredField("mSendContentArray");
        field.setAccessible(true);
        List<?> queue = (List<?>) field.get(MoSocketManager.getInstance());
        for (int i = 0; i < 1500 && !queue.isEmpty(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * The app's socket readers take a line per 300 ms, behind a fast camera stand-in: ended after a test, lines of
     * its camera (a timed shooting's counts and its stop, an update's result) can't reach the next test's screen.
     */
    public static void endSocketReaders() {
        List<ClientThread> readers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ClientThread) {
                readers.add((ClientThread) thread);
                ((ClientThread) thread).exit();
            }
        }
        for (ClientThread reader : readers) {
            try {
                reader.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public View view(int id) {
        return controller.get().findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        idle(100);
    }

    /** The command the camera got last with this action, waiting (on the wall clock only) for it to arrive. */
    public JsonObject command(String action) throws InterruptedException {
        return command(action, command -> true);
    }

    /** The last wanted one of them: later commands (the app ending what it started) don't hide it. */
    public JsonObject command(String action, Predicate<JsonObject> wanted) throws InterruptedException {
        for (int i = 0; i < 500 && last(action, wanted) == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(last(action, wanted) != null);
        return last(action, wanted);
    }

    private JsonObject last(String action, Predicate<JsonObject> wanted) {
        List<JsonObject> got = camera.commands(action);
        for (int i = got.size() - 1; i >= 0; i--) {
            if (wanted.test(got.get(i))) {
                return got.get(i);
            }
        }
        return null;
    }

    /** Every command with this action the camera gets from now on (its last command, polled every 5 ms). */
    public List<JsonObject> record(String action) {
        List<JsonObject> seen = new CopyOnWriteArrayList<>();
        recorder = new Thread(() -> {
            try {
                while (true) {
                    JsonObject last = camera.lastCommand(action);
                    if (last != null && (seen.isEmpty() || seen.get(seen.size() - 1) != last)) {
                        seen.add(last);
                    }
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                // the test is over
            }
        });
        recorder.setDaemon(true);
        recorder.start();
        return seen;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (its clock 50 ms a step, 20 ms of wall time between steps) until the condition holds, at most 1000 steps. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
