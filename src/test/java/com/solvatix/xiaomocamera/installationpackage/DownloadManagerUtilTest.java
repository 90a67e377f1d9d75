/*
 * Tests the two package downloaders against the update server run by the ContentServer rule.
 * offered() asks that server for its upgrade data and returns one package entry. The test hands
 * the entry's URL to DownloadManagerUtil or DownloadAppManagerUtil, then completes the download
 * through UpdateTestSupport. It then checks whether the file stays in the Download folder and
 * which download flag SharedPreferencesUtil holds.
 */
package com.solvatix.xiaomocamera.installationpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.solvatix.xiaomocamera.ContentServer;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerUtilTest {

    @Rule
    public ContentServer content = new ContentServer();

    /** The package the update server offers for this kind. */
    private JSONObject offered(String kind) throws Exception {
        // Puts the public Download folder under the external storage root. This is where the file
        // assertions below look.
        UpdateTestSupport.phoneStorage();
        // Sends a POST to upgrade_version with these versions and returns the data entry for the
        // requested kind (rom or capp).
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(content.server.baseUrl()
                + "/client/upgrade_version").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("app_version=0.1&capp_version=1.0&rom_version=1.0".getBytes());
        return new JSONObject(new String(connection.getInputStream().readAllBytes())).getJSONObject("data").getJSONObject(kind);
    }

    @Test
    public void firmwareWithItsChecksumIsKeptAndMarkedDownloaded() throws Exception {
        JSONObject rom = offered("rom");
        new DownloadManagerUtil(RuntimeEnvironment.getApplication()).downloadPackegerManager(rom.getString("url"), "update.zip",
                rom.getString("checksum"));
        // "downloadIdsdfs" is the preference key under which this downloader's enqueued id is
        // read.
        UpdateTestSupport.completeDownload("downloadIdsdfs");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/update.zip").exists());
        // With the offered checksum matching, the file must stay and the flag must read "yes".
        assertEquals("yes", SharedPreferencesUtil.getMoreNewCameraPackegeIsDownload());
    }

    @Test
    public void cameraAppWithAnotherChecksumIsDeleted() throws Exception {
        JSONObject capp = offered("capp");
        new DownloadAppManagerUtil(RuntimeEnvironment.getApplication()).downloadPackegerManager(capp.getString("url"), "moxcamera.apk",
                "0123456789abcdef0123456789abcdef");
        UpdateTestSupport.completeDownload("downloadAppIdsd");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/moxcamera.apk").exists());
        assertEquals("no", SharedPreferencesUtil.getMoreNewCameraPackegeAPPIsDownload());
    }
}
