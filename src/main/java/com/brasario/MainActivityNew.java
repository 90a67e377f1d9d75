/*
 * Shows a screen with three buttons and two fields, for an IP address and a port, and loads a
 * native library when the class first initializes. On each resume and pause it reports its simple
 * class name with a status code to a shared status manager. On the first resume of an instance it
 * checks the storage-write and internet permissions. One listener handles all button clicks by
 * view id. A helper checks the address and port, then builds an RTSP URL from them.
 */
package com.brasario;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brasario.filesmanager.utils.Util;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;

public class MainActivityNew extends Activity implements View.OnClickListener {
    private static final String TAG = MainActivityNew.class.getSimpleName();
    /**
     * Request codes sent with each permission request so a result can be told apart; the two
     * values must differ.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 123;
    private static final int INTERNET_REQUEST_CODE = 124;

    static {
        // Catching Throwable means a library that can't be found or linked only prints a stack
        // trace, so class initialization still succeeds.
        try{
            System.loadLibrary("rtsplive555");
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    private EditText mEtIPAddress;
    private EditText mEtIPPort;

    /**
     * This field initializer runs per instance, so it always holds this activity as its Context.
     */
    private Context mContext = MainActivityNew.this;

    private boolean mPermissionAsked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        findViewById(R.id.btn_photos).setOnClickListener(this);
        findViewById(R.id.btn_show).setOnClickListener(this);
        findViewById(R.id.btn_factory_test).setOnClickListener(this);

        mEtIPAddress = (EditText)findViewById(R.id.et_ip_address);
        // The caret goes to the length of the trimmed text, so any trailing spaces stay after it.
        mEtIPAddress.setSelection(mEtIPAddress.getText().toString().trim().length());
        mEtIPPort = (EditText)findViewById(R.id.et_port);
        mEtIPPort.setSelection(mEtIPPort.getText().toString().trim().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //启动界面
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(
                getClass().getSimpleName(),
                0);

        // Permissions are asked for once per activity instance, so a denial does not bring the
        // prompt back each time the activity resumes.
        if (!mPermissionAsked) {
            mPermissionAsked = true;
            askForPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is reported with code 1 under the same simple class name that resume reports with
        // code 0.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(
                getClass().getSimpleName(),
                1);
    }


    @Override
    public void onClick(View v) {
        // Only btn_photos has a branch here; the other two buttons registered in onCreate reach
        // default.
        switch (v.getId()) {
            case R.id.btn_photos:
                toSDCardActivity();
                break;

            default:
                break;
        }
    }

    private void toRemotePreviewActivity(int type) {
        // Both values are trimmed before the checks, so a field holding only spaces counts as
        // empty.
        String ipAddress = mEtIPAddress.getText().toString().trim();
        String port = mEtIPPort.getText().toString().trim();

        if (TextUtils.isEmpty(ipAddress) || TextUtils.isEmpty(port)) {
            Toast.makeText(mContext, getString(R.string.url_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return;
        } else if (Util.isIP(ipAddress) == false) {
            Toast.makeText(mContext, getString(R.string.ip_pattern_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String previewUrl = "rtsp://" + ipAddress + ":" + port + "/";
    }

    private void toSDCardActivity() {
    }

    /**
     * 动态权限
     */
    private void askForPermission(){
        // Runtime permission checks run only from API 23 on; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionAccessWriteStorage = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionAccessWriteStorage != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission gets its own request with its own code, so one call can
                // issue two requests.
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }

            int permissionInternet = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.INTERNET);
            if (permissionInternet != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.INTERNET},
                        INTERNET_REQUEST_CODE);
            }

        }
    }
}
