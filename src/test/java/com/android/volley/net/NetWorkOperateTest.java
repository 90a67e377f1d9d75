/*
 * Tests NetWorkOperate's POST request against a local HTTP server. The server echoes the request
 * method and body back as JSON, and the test checks that the parsed reply reaches the listener.
 */
package com.android.volley.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.solvatix.xiaomocamera.zzcode.AlbumTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetWorkOperateTest {

    @Test
    public void postsTheFormAndHandsTheParsedReplyToTheListener() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply puts the method and the raw form body into JSON string fields, so the test
            // can check both halves of the request from what the listener receives.
            byte[] reply = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"form\":\"" + form + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            AtomicReference<JSONObject> reply = new AtomicReference<>();
            new NetWorkOperate<JSONObject>(RuntimeEnvironment.getApplication()).postRequestDefalutNoProgress(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api",
                    Collections.singletonMap("name", "mo"), JSONObject.class, reply::set);
            // The listener is called asynchronously, so the test polls until reply has been set.
            AlbumTestSupport.waitFor(() -> reply.get() != null);
            assertEquals("POST", reply.get().getString("method"));
            // Only a prefix is compared, so anything the request adds after the encoded field does
            // not fail the check.
            assertTrue(reply.get().getString("form").startsWith("name=mo"));
        } finally {
            // stop(0) shuts the server down at once, and the finally block makes it run even after
            // an assertion fails.
            server.stop(0);
        }
    }
}
