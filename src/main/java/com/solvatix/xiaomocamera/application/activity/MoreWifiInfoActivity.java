/*
 * Lets the user see and change the camera's WiFi name and password, which arrive as intent extras,
 * and shows the camera's battery level when one is given. Save checks the trimmed values. If they
 * pass, it asks MoSocketManager to send them to the camera and then closes the screen. The back
 * area closes the screen without sending anything.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

/**
 * 相机WiFi信息: the camera's WiFi name and password (changeable) and its battery
 */
public class MoreWifiInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mNameEdit, mPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_wifi_info);
        mNameEdit = (EditText) findViewById(R.id.more_wifi_info_name);
        mPasswordEdit = (EditText) findViewById(R.id.more_wifi_info_password);
        mNameEdit.setText(getIntent().getStringExtra("wifiname"));
        mPasswordEdit.setText(getIntent().getStringExtra("wifipassword"));
        String electricity = getIntent().getStringExtra("mElectricity");
        // The battery line is filled only when the level extra is non-empty. Its label depends on
        // the charging flag, so a level of 80 reads as the label, a space, then "80%".
        if (!TextUtils.isEmpty(electricity)) {
            ((TextView) findViewById(R.id.more_wifi_info_battery)).setText(getString(
                    getIntent().getBooleanExtra("ismCameraIsCharging", false) ? R.string.activity_more_camera_charging
                            : R.string.activity_more_electricity) + " " + electricity + "%");
        }
        findViewById(R.id.backLayout).setOnClickListener(this);
        findViewById(R.id.more_wifi_info_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_wifi_info_save) {
            String name = mNameEdit.getText().toString().trim();
            String password = mPasswordEdit.getText().toString().trim();
            // Needs a non-empty name and a password of at least 8 characters after trimming:
            // "abc1234" has 7, so the toast shows and the screen stays open.
            if (TextUtils.isEmpty(name) || password.length() < 8) {
                Toast.makeText(this, R.string.more_wifi_info_invalid, Toast.LENGTH_SHORT).show();
                return;
            }
            MoSocketManager.getInstance().requestUpdateWifi(name, password);
            Toast.makeText(this, R.string.more_wifi_info_saved, Toast.LENGTH_SHORT).show();
        }
        // Reached both by the back area and by a valid save.
        finish();
    }
}
