/*
 * Checks that when the receiving HTTP server answers 500, DownloadUtils reports false once and
 * leaves the phone's file in place.
 */
package com.braviza.moxapp.sdfilemanager;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    @Test
    public void anUploadTheCardRefusesKeepsThePhoneFile() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        HttpServer card = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request, to any path, sets asked and gets a 500 with no body, since a length of -1
        // means none is sent.
        card.createContext("/", exchange -> {
            asked.set(true);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        card.start();
        try {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            List<Boolean> results = new ArrayList<>();
            // The cast picks the DataCallbackReturnBoolean callback, and results collects each
            // boolean passed to it. The map links the file name to its path.
            new DownloadUtils((DownloadUtils.DataCallbackReturnBoolean) results::add).request("http://127.0.0.1:" + card.getAddress().getPort() + "/upload",
                    Collections.singletonMap("photo.jpg", photo.getPath()));
            // waitFor returns whether the condition held, so it is wrapped in assertTrue.
            assertTrue(waitFor(asked::get));
            // the card takes the file over the app's TCP send port
            try (Socket sending = new Socket("127.0.0.1", 2324)) {
                // The socket sends nothing, then reads until the far end closes, so the send step
                // is over before the result is checked.
                sending.shutdownOutput();
                sending.getInputStream().readAllBytes();
            }
            assertTrue(waitFor(() -> !results.isEmpty()));
            // Exactly one callback must have arrived, carrying false, and the photo must still
            // exist afterwards.
            assertEquals(Collections.singletonList(false), results);
            assertTrue(photo.exists());
        } finally {
            card.stop(0);
        }
    }
}
