package com.solvatix.xiaomocamera;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.model.http.managers.base.MoManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.ServerStandIn;

/** Test rule: the server stand-in on loopback with the app's content and update server settings pointed at it. */
public class ContentServer extends ExternalResource {

    public ServerStandIn server;

    @Override
    protected void before() throws IOException {
        server = ServerStandIn.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(MoManager.SP_SERVER, 0).edit()
                .putString(MoManager.KEY_BASE_URL, server.baseUrl())
                .putString(MoManager.KEY_BASE_UPDATA_URL, server.baseUrl()).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper (its clock along with real time) until the condition holds, at most 5 s: replies come on other threads. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }
}
