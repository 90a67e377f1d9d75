/*
 * Dialog-style activity that shows the state of a camera reconnection. It has an animated
 * connecting image, a status message chosen by the integer extra dialog_type, a link to the system
 * Wi-Fi picker and a help button. Other code updates a running instance by sending new intents;
 * onNewIntent turns each one into a new message, or closes the dialog when the finish_activity
 * extra is non-empty. The instance is handed to AppManager on create and on destroy. Back is
 * ignored, so the page leaves only through dismissDialog: on request, or two seconds after a
 * success message.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.AppManager;

public class ConnectingDialogActivity extends Activity {

    private TextView mMessage;
    private ImageView mConnectLayout;
    private ImageView mDisconnectLayout;
    private AnimationDrawable mAnimationDrawable;

    private TextView mHandText;
    private ImageView mHelpBtn;


    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reconnect_camera_layout);
        AppManager.getAppManager().addActivity(this);
        init();
    }

    private void init() {
        // A missing extra gives -1, which setText maps to an empty message.
        int type = getIntent().getIntExtra("dialog_type",-1);

        mMessage = (TextView) findViewById(R.id.dialog_reconnect_camera_message);
        mConnectLayout = (ImageView) findViewById(R.id.dialog_reconnect_camera_connect_image);
        mDisconnectLayout = (ImageView) findViewById(R.id.dialog_reconnect_camera_disconnect_layout);
        // The drawable set here must be an animation list, because setType casts the image's
        // drawable to AnimationDrawable.
        mConnectLayout.setImageResource(R.drawable.wifi_connecting_anim);

        mHandText = (TextView) findViewById(R.id.reconnect_camera_hand_text);
        setBottomLine(mHandText);
        // The page always opens in the connecting state, with the animation running.
        setType(true);
        setText(type);

        mHandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the system Wi-Fi selection screen so the user can pick a network by hand.
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(intent);
            }
        });


        mHelpBtn = (ImageView) findViewById(R.id.reconnect_camera_help_btn);
        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("ReconnectCameraDialog sendBroadcast ");
                Intent intent = new Intent();
                intent.setClass(ConnectingDialogActivity.this,MoreWebViewClientActivity.class);
                intent.putExtra("SuperTitle",  getResources().getString(R.string.lsq_back));
                intent.putExtra("ThisTitle",  getResources().getString(R.string.update_connect_camera));
                intent.putExtra("StringURL",  getResources().getString(R.string.activity_more_help_connect_camera_url));
                startActivity(intent);
            }
        });


    }

    /**
     * With true, shows the animated image, starts it and keeps the drawable so it can be stopped
     * later. With false, shows the disconnected image and stops the animation only if one was
     * started.
     */
    public void setType(boolean isConnect) {
        if (isConnect) {
            mDisconnectLayout.setVisibility(View.GONE);
            mConnectLayout.setVisibility(View.VISIBLE);
            mAnimationDrawable = (AnimationDrawable) mConnectLayout.getDrawable();
            mAnimationDrawable.start();
        } else {
            mDisconnectLayout.setVisibility(View.VISIBLE);
            mConnectLayout.setVisibility(View.GONE);
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
        }
    }

    /**
     * Maps 0 to lost connection, 1 to lost connection with reconnect, 2 to success and 3 to
     * connecting. Any other value, such as -1, clears the text. Nothing happens until init has
     * found the message view.
     */
    public void setText(int failType) {
        String message = "";
        if (mMessage != null) {
            if (failType == 0) {
                message = getResources().getString(R.string.dialog_reconnect_camera_lost_connect);
            } else if (failType == 1) {
                message = getResources().getString(R.string.dialog_reconnect_camera_lost_connect_reconnect);
            } else if (failType == 2) {
                message = getResources().getString(R.string.dialog_reconnect_camera_connect_success);
                // On success the dialog closes itself 2000 ms later through the handler created
                // with this activity.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ConnectingDialogActivity.this.dismissDialog();
                    }
                }, 2000);
            } else if (failType == 3) {
                message = getResources().getString(R.string.dialog_reconnect_camera_connecting);
            }
            mMessage.setText(message);
        }
    }

    /**
     * Stops the animation before finishing. Any exception from either step is swallowed.
     */
    public void dismissDialog(){
        try {
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }

            finish();
        } catch (Exception e) {

        }
    }

    private  void setBottomLine(TextView textView){
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        textView.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces the message, so an intent without dialog_type blanks it.
        int type = intent.getIntExtra("dialog_type",-1);
        setText(type);

        String finishActivity = intent.getStringExtra("finish_activity");
        // Any non-empty finish_activity value closes the dialog at once, after the message has
        // been updated.
        if (!TextUtils.isEmpty(finishActivity)) {
            dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this instance to AppManager.finishActivity, the counterpart of the addActivity
        // call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
