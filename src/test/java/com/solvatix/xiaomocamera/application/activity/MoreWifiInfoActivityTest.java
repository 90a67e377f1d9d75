/*
 * Opens the Wi-Fi screen with name, password and battery extras, then checks the battery label and
 * the save rule. A five-character password must leave the screen open. An eight-character password
 * must reach the connected camera in an update_wifi command, together with the SSID from the
 * extras. The camera is disconnected in finally.
 */
package com.solvatix.xiaomocamera.application.activity;

import static com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.installationpackage.UpdateTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreWifiInfoActivityTest {

    @Test
    public void showsTheCameraWifiAndSendsTheNewOne() throws Exception {
        CameraStandIn camera = UpdateTestSupport.connectCamera();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreWifiInfoActivity.class)
                    .putExtra("wifiname", "mo_000240").putExtra("wifipassword", "00000000").putExtra("mElectricity", "80");
            MoreWifiInfoActivity activity = Robolectric.buildActivity(MoreWifiInfoActivity.class, intent).setup().get();
            // The battery extra is a bare number, and the screen adds the label and the percent
            // sign: "80" shows as "Battery 80%".
            assertEquals("Battery 80%", ((TextView) activity.findViewById(R.id.more_wifi_info_battery)).getText().toString());
            EditText password = activity.findViewById(R.id.more_wifi_info_password);
            password.setText("short");
            activity.findViewById(R.id.more_wifi_info_save).performClick();
            // "short" has 5 characters against the 8 of the accepted password; the refused save
            // must keep the screen open.
            assertFalse(activity.isFinishing());
            password.setText("12345678");
            activity.findViewById(R.id.more_wifi_info_save).performClick();
            waitFor(() -> camera.lastCommand("update_wifi") != null);
            assertEquals("12345678", camera.lastCommand("update_wifi").get("password").getAsString());
            assertEquals("mo_000240", camera.lastCommand("update_wifi").get("ssid").getAsString());
        } finally {
            UpdateTestSupport.disconnect(camera);
        }
    }
}
