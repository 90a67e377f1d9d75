/*
 * Tests ConnectWifiService's update check. A Wi-Fi connect broadcast makes it ask the update
 * server, served locally by the ContentServer rule, about the latest camera's versions. The test
 * then checks what it stores in SharedPreferencesUtil and which notification it posts.
 * notifiedBefore() sets the last-notification time two days back so that the once-a-day gate is
 * open. Feeding replies straight into onSuccess shows how the app, capp and rom update statuses
 * decide what is stored and which text is announced.
 */
package com.solvatix.xiaomocamera.installationpackage;

import static android.os.Looper.getMainLooper;
import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.solvatix.xiaomocamera.ContentServer;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.data.MoreWifiHistoricaRecord;
import com.solvatix.xiaomocamera.model.managers.MoLastestCameraManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectWifiServiceTest {

    @Rule
    public ContentServer content = new ContentServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The last update notification was posted two days ago (Android's clock set to the date the app's code sees). */
    private static void notifiedBefore() {
        // The guard makes the clock advance happen only once: after the first advance, uptime
        // already exceeds a day (86,400,000 ms), so later calls do not add it again.
        if (SystemClock.uptimeMillis() < DateUtils.DAY_IN_MILLIS) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        }
        // Two days is 172,800,000 ms before now, which is well past a one-day gate.
        SharedPreferencesUtil.saveLastedUpdateNotificationTime(System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS);
    }

    private String notified() {
        // Reads the first posted notification. If nothing was posted, get(0) throws instead of
        // returning text.
        Notification notification = notifications().getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void wifiChangeAsksTheUpdateServerAndNotifiesOnceADay() throws Exception {
        MoreWifiHistoricaRecord camera = new MoreWifiHistoricaRecord("0", "", "mo_000240", "00000000");
        // The camera recorded here has firmware MO_V1.5_20180101 and camera app 1.6.0. The
        // server's reply below is expected to report rom old_version "1.5".
        camera.setmRomFromVersion("MO_V1.5_20180101");
        camera.setmApkFromVersion("1.6.0");
        camera.setmClientID("SN000240");
        MoLastestCameraManager.getInstance().addCamera(camera);
        notifiedBefore();
        Robolectric.buildService(ConnectWifiService.class).create();
        Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        // Five seconds of main-looper time lets any delayed work the broadcast posted run. The
        // wait below then polls for the stored reply.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        waitFor(() -> !SharedPreferencesUtil.getCameraUpdateInfo().isEmpty());
        JSONObject data = new JSONObject(SharedPreferencesUtil.getCameraUpdateInfo()).getJSONObject("data");
        assertEquals("1", data.getJSONObject("rom").getString("update_status"));
        assertEquals("1.5", data.getJSONObject("rom").getString("old_version"));
        assertEquals("0", data.getJSONObject("capp").getString("update_status"));
        assertEquals(app.getString(R.string.find_new_roompakage_gotoupdata), notified());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        SharedPreferencesUtil.saveCameraUpdateInfo("");
        app.sendBroadcast(change);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        waitFor(() -> !SharedPreferencesUtil.getCameraUpdateInfo().isEmpty());
        // The second check falls within a day of the first notification, so nothing may be posted.
        assertEquals(0, notifications().size());
    }

    /**
     * Builds a reply with one update_status each for app, capp and rom. The value "1" marks an
     * update and "0" marks none.
     */
    private static String reply(String app, String capp, String rom) {
        return "{\"data\":{\"app\":{\"update_status\":\"" + app + "\"},\"capp\":{\"update_status\":\"" + capp
                + "\"},\"rom\":{\"update_status\":\"" + rom + "\"}}}";
    }

    @Test
    public void theThreeStatusesDecideWhatIsStoredAndAnnounced() {
        ConnectWifiService service = Robolectric.buildService(ConnectWifiService.class).create().get();
        notifiedBefore();
        // With all three statuses at "0", nothing is stored and nothing is announced.
        service.onSuccess(reply("0", "0", "0"));
        assertEquals("", SharedPreferencesUtil.getCameraUpdateInfo());
        assertEquals(0, notifications().size());
        // With an app update only, the whole reply is stored as it came and the new-version text
        // is announced.
        service.onSuccess(reply("1", "0", "0"));
        assertEquals(reply("1", "0", "0"), SharedPreferencesUtil.getCameraUpdateInfo());
        assertEquals(app.getString(R.string.find_new_version_gotoupdata), notified());
        // Reopens the daily gate, which the notification just posted has closed, so the next reply
        // can notify again.
        notifiedBefore();
        service.onSuccess(reply("1", "1", "0"));
        // With the capp status at "1", the package text is expected even though the app status is
        // "1" too.
        assertEquals(app.getString(R.string.find_new_roompakage_gotoupdata), notified());
        // A reply with no capp entry must leave the previously stored reply in place.
        service.onSuccess("{\"data\":{\"app\":{\"update_status\":\"1\"},\"rom\":{\"update_status\":\"1\"}}}");
        assertEquals(reply("1", "1", "0"), SharedPreferencesUtil.getCameraUpdateInfo());
    }
}
