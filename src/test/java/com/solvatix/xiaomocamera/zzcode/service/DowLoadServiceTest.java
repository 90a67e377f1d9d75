/*
 * Runs DowLoadService against the camera server and checks what lands in DCIM/XiaoMo on external
 * storage. Media come from cameraList, and the service is created and started through
 * Robolectric's service controller. download then polls the app's broadcasts until the last
 * ACTION_DOWNLOAD intent carries a success or an error extra. The tests cover a photo and a video
 * saved together with one scan request each, how the time-watermark setting changes the saved
 * photo bytes, and a failed fetch that ends in an error with no file left.
 */
package com.solvatix.xiaomocamera.zzcode.service;

import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.cameraList;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.get;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.startCamera;
import static com.solvatix.xiaomocamera.zzcode.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solvatix.xiaomocamera.model.data.MoImage;
import com.solvatix.xiaomocamera.model.data.MoMedia;
import com.solvatix.xiaomocamera.model.data.MoVideo;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DowLoadServiceTest {

    private CameraStandIn camera;
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/XiaoMo");

    @Before
    public void setUp() throws Exception {
        camera = startCamera();
    }

    @After
    public void tearDown() throws Exception {
        camera.stop();
    }

    private Intent download(MoMedia... media) {
        // The service is started directly with flags 0 and start id 1, with the chosen items in
        // the "list" extra as an ArrayList.
        Robolectric.buildService(DowLoadService.class,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(media)))).create().startCommand(0, 1);
        // ACTION_DOWNLOAD broadcasts that carry neither a success nor an error extra are waited
        // past; only the latest one is checked.
        waitFor(() -> last() != null && (last().hasExtra(DowLoadService.INTENT_DOWNLOAD_SUCCESS)
                || last().hasExtra(DowLoadService.INTENT_DOWNLOAD_ERROR)));
        return last();
    }

    private Intent last() {
        // Walks every broadcast sent so far and keeps the last ACTION_DOWNLOAD one, or null when
        // there is none.
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (DowLoadService.ACTION_DOWNLOAD.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    private File saved(String prefix) {
        // Exactly one file may start with the prefix; a missing folder (listFiles returns null) or
        // a duplicate file fails the test.
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void downloadsTheChosenPhotoAndVideoToThePhoneAndHasThemScanned() throws Exception {
        List<MoMedia> list = cameraList(0);
        MoImage image = (MoImage) list.get(0);
        MoVideo video = null;
        for (MoMedia media : list) {
            if (media instanceof MoVideo) {
                video = (MoVideo) media;
            }
        }
        // The video bytes are fetched straight from the camera server first, so the saved file can
        // be compared with them byte for byte.
        byte[] clip = get(video.getmFileUri());
        Intent done = download(image, video);
        assertTrue(done.getBooleanExtra(DowLoadService.INTENT_DOWNLOAD_SUCCESS, false));
        // The progress extra must equal the number of items sent, here 2.
        assertEquals(2, done.getIntExtra(DowLoadService.INTENT_DOWNLOAD_PROGRESS, 0));
        assertNotNull(BitmapFactory.decodeFile(saved("Image_").getPath()));
        assertArrayEquals(clip, Files.readAllBytes(saved("Video_").toPath()));
        long scans = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())).count();
        // One media-scanner broadcast per saved file, so 2 for the photo and the video.
        assertEquals(2, scans);
    }

    @Test
    public void photosAreSavedAsServedOnlyWhenTheTimeWatermarkIsOff() throws Exception {
        MoImage image = (MoImage) cameraList(0).get(0);
        byte[] served = get(image.getmFileUri());
        // With the time check off, the saved photo must be byte-identical to what the camera
        // serves.
        SharedPreferencesUtil.saveTimeCheck(app, false);
        download(image);
        assertArrayEquals(served, Files.readAllBytes(saved("Image_").toPath()));
        // Deleting the file and clearing the broadcasts keeps saved from seeing two files and
        // keeps last from returning the first run's result.
        saved("Image_").delete();
        shadowOf(app).clearBroadcastIntents();
        SharedPreferencesUtil.saveTimeCheck(app, true);
        download(image);
        assertFalse(Arrays.equals(served, Files.readAllBytes(saved("Image_").toPath())));
    }

    @Test
    public void aFailedDownloadIsReportedAsAnErrorAndLeavesNoFile() throws Exception {
        // Fetches the photo with isdelete=true appended; the download of that same item afterwards
        // is expected to fail.
        MoImage image = (MoImage) cameraList(0).get(0);
        get(image.getmFileUri() + "&isdelete=true");
        Intent done = download(image);
        assertTrue(done.getBooleanExtra(DowLoadService.INTENT_DOWNLOAD_ERROR, false));
        assertFalse(done.hasExtra(DowLoadService.INTENT_DOWNLOAD_SUCCESS));
        File[] files = folder.listFiles();
        // Null and empty are both accepted, since the folder may never have been created.
        assertTrue(files == null || files.length == 0);
    }
}
