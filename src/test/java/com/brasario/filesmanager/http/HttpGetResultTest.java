/*
 * Runs two HttpGetResult classes from different packages against one local server that answers
 * /getsdsize with fixed card sizes. Each class must deliver a parsed SdCardInfo through the same
 * Handler.
 */
package com.brasario.filesmanager.http;

import static com.solvatix.xiaomocamera.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brasario.filesmanager.entity.SdCardInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpGetResultTest {

    @Test
    public void theSdCardInfoRequestBringsTheCardsSizes() throws Exception {
        // The port is fixed here because the clients below are given only an IP.
        HttpServer camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 7766), 0);
        camera.createContext("/getsdsize", exchange -> {
            byte[] body = "{\"status\":{\"success\":1},\"rom_total\":\"8\",\"rom_available\":\"4\",\"sd_total\":\"32\",\"sd_available\":\"16\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        camera.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Both GetResultUtils classes are pointed at the local server, each one serving its
            // own HttpGetResult.
            GetResultUtils.setIp("127.0.0.1");
            com.braviza.moxapp.http.GetResultUtils.setIp("127.0.0.1");
            List<Object> replies = new ArrayList<>();
            // The handler's callback collects each message's obj in arrival order. Waiting for one
            // reply before sending the second request ties replies.get(0) and replies.get(1) to
            // the two classes.
            Handler handler = new Handler(Looper.getMainLooper(), message -> replies.add(message.obj));
            HttpGetResult.remoteSDCardInfo(app, handler);
            assertTrue(waitFor(() -> replies.size() == 1));
            com.braviza.moxapp.http.HttpGetResult.remoteSDCardInfo(app, handler);
            assertTrue(waitFor(() -> replies.size() == 2));
            // The sd_total value "32" in the body must come back from getSdTotalSize for both
            // entity types.
            assertEquals("32", ((SdCardInfo) replies.get(0)).getSdTotalSize());
            assertEquals("32", ((com.braviza.moxapp.entity.SdCardInfo) replies.get(1)).getSdTotalSize());
        } finally {
            camera.stop(0);
        }
    }
}
