/*
 * Drives RTSPManager against a CameraStandIn server and a recording video/avc decoder. The first
 * test checks how the SPS, PPS and IDR units reach the decoder. The second checks that the RTSP
 * client's outcomes arrive as RTSPConstants codes through the callback passed to initRTSP.
 */
package com.brasario.rtsp;

import static com.brasario.rtsp.PreviewFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.solvatix.xiaomocamera.LoopbackCameraApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackCameraApplication.class)
public class RTSPManagerTest {
    private final String host = System.getProperty("standin.host", "127.0.0.1");
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final List<byte[]> decoded = new CopyOnWriteArrayList<>();
    private CameraStandIn camera;

    @Before
    public void startCamera() throws Exception {
        camera = CameraStandIn.start(host, 0, 0, 1234);
        // The registered decoder copies every queued input buffer into decoded, so the test sees
        // exactly the bytes RTSPManager fed it.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            byte[] unit = new byte[in.remaining()];
            in.get(unit);
            decoded.add(unit);
        }));
    }

    @After
    public void stopCamera() throws Exception {
        // releaseRTSP runs before camera.stop, so the client is shut down while its server is
        // still up.
        RTSPManager.getInstance().releaseRTSP();
        camera.stop();
    }

    private void play(String path) {
        RTSPManager.getInstance().initRTSP(RuntimeEnvironment.getApplication(), new Surface(new SurfaceTexture(0)),
                "rtsp://" + host + path, codes::add);
        RTSPManager.getInstance().connectRTSP();
    }

    private static int nalType(byte[] unit, int at) {
        // Reads the NAL type from the low five bits of the byte after a four-byte start code. For
        // example, 0x67 & 0x1f gives 7 (SPS) and 0x65 & 0x1f gives 5 (IDR).
        return unit[at + 4] & 0x1f;
    }

    @Test
    public void eachIdrReachesTheDecoderAfterTheStoredSpsAndPps() throws Exception {
        play(":1234/camera");
        // The wait ends at the first unit that starts with an SPS and is longer than 100 bytes,
        // which the loop below treats as parameter sets followed by a frame.
        waitFor(() -> decoded.stream().anyMatch(unit -> unit.length > 100 && nalType(unit, 0) == 7));
        // The first decoded unit is taken as the stored SPS and PPS, and must start with an SPS
        // and be at least 28 bytes long.
        byte[] spsPps = decoded.get(0);
        assertEquals(7, nalType(spsPps, 0));
        assertTrue(spsPps.length >= 28);
        // Any longer unit starting with an SPS must begin with exactly those stored bytes, with an
        // IDR right after them. Every other unit must not start with an IDR, so no IDR reaches the
        // decoder without its parameter sets in front.
        for (byte[] unit : decoded) {
            if (unit.length > spsPps.length && nalType(unit, 0) == 7) {
                assertArrayEquals(spsPps, Arrays.copyOf(unit, spsPps.length));
                assertEquals(5, nalType(unit, spsPps.length));
            } else {
                assertTrue(nalType(unit, 0) != 5);
            }
        }
    }

    @Test
    public void theClientsStatusTextsBecomeCodes() throws Exception {
        // Three runs happen in turn: the served path plays, an unknown path fails at OPTIONS, and
        // a stopped camera refuses the connection. codes keeps growing across the runs, and
        // releasing between runs makes each play start fresh.
        play(":1234/camera");
        waitFor(() -> codes.contains(RTSPConstants.CODE_STARED_PLAYING));
        RTSPManager.getInstance().releaseRTSP();
        play(":1234/other");
        waitFor(() -> codes.contains(RTSPConstants.ERROR_CODE_OPTIONS_ERROR));
        RTSPManager.getInstance().releaseRTSP();
        camera.stop();
        play(":1234/camera");
        waitFor(() -> codes.contains(RTSPConstants.ERROR_CODE_CONNECTION_REFUSED));
    }
}
