/*
 * A single Robolectric test of DownloadUtils.startMultiThreadDownload, given a photo whose URL
 * points at a local port with nothing listening, which checks the first message the caller's
 * Handler receives.
 */
package com.solvatix.xiaomocamera.zzcode.ui.phtolistv.tipsdow;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.solvatix.xiaomocamera.model.data.MoImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    @Test
    public void aPhotoThatCannotBeFetchedIsReportedAndEndsTheQueue() throws Exception {
        int closedPort;
        // The port is found by binding port 0 and is released when the try block ends, so no
        // server is listening on it when the download starts.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        MoImage photo = new MoImage();
        photo.setmFileUri("http://127.0.0.1:" + closedPort + "/a.jpg");
        List<Integer> reports = new ArrayList<>();
        // The handler runs on the main looper and records each message's what value. The test
        // expects the first one to be 3.
        Handler caller = new Handler(Looper.getMainLooper(), message -> reports.add(message.what));
        new DownloadUtils(RuntimeEnvironment.getApplication()).startMultiThreadDownload(photo, caller);
        waitFor(() -> !reports.isEmpty());
        assertEquals(3, (int) reports.get(0));
    }
}
