/*
 * Dialog that cannot be cancelled and shows the state of reconnecting to the camera. Callers
 * switch between a connecting animation and a disconnected image with setType, and choose one of
 * four messages with setText. Both use views found in init, which runs from onCreate. setText
 * checks mMessage and does nothing before creation; setType has no such check and must be called
 * only after creation. Message type 2 also makes the dialog close itself after 2 seconds.
 * dismissDialog stops the animation and clears MoCameraApplication.mReconnectCameraDialog, the
 * reference that the delayed close compares against.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewClientActivity;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/**
 * 重新连接相机的Dialog
 */
public class ReconnectCameraDialog extends Dialog {

    private Context mContext;
    private TextView mMessage;
    private ImageView mConnectLayout;
    private ImageView mDisconnectLayout;
    private AnimationDrawable mAnimationDrawable;
    private TextView mHandText;//通过手动连接wifi
    private ImageView mHelpBtn;
    /**
     * new Handler() binds to the Looper of the thread that builds the dialog, so the delayed close
     * runs on that thread, which must have a Looper.
     */
    private Handler mHandler = new Handler();

    public ReconnectCameraDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reconnect_camera_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        mMessage = (TextView) findViewById(R.id.dialog_reconnect_camera_message);
        mConnectLayout = (ImageView) findViewById(R.id.dialog_reconnect_camera_connect_image);
        mDisconnectLayout = (ImageView) findViewById(R.id.dialog_reconnect_camera_disconnect_layout);
        // Only the connecting image gets its drawable here. setType(true) later casts it to
        // AnimationDrawable, so wifi_connecting_anim must be an animation-list.
        mConnectLayout.setImageResource(R.drawable.wifi_connecting_anim);
        mHandText = (TextView) findViewById(R.id.reconnect_camera_hand_text);

        //设置下划线
        setBottomLine(mHandText);
        // The underlined text opens the system Wi-Fi network picker.
        mHandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                mContext.startActivity(intent);
            }
        });

        mHelpBtn = (ImageView) findViewById(R.id.reconnect_camera_help_btn);
        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("ReconnectCameraDialog sendBroadcast ");
                Intent intent = new Intent();
                intent.setClass(mContext, MoreWebViewClientActivity.class);
                // The help screen gets the same three extras as NotFoundCameraDialog, with
                // update_connect_camera as the title.
                intent.putExtra("SuperTitle", mContext.getResources().getString(R.string.lsq_back));
                intent.putExtra("ThisTitle", mContext.getResources().getString(R.string.update_connect_camera));
                intent.putExtra("StringURL", mContext.getString(R.string.activity_more_help_connect_camera_url));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 设置Dialog的显示类型
     *
     * @param showConnect true显示正在连接效果，false显示连接失败效果
     */
    public void setType(boolean showConnect) {
        if (showConnect) {
            mDisconnectLayout.setVisibility(View.GONE);
            mConnectLayout.setVisibility(View.VISIBLE);
            // The drawable is fetched on each setType(true). Until the first such call
            // mAnimationDrawable stays null, which setType(false) and dismissDialog both check
            // for.
            mAnimationDrawable = (AnimationDrawable) mConnectLayout.getDrawable();
            mAnimationDrawable.start();
        } else {
            // The two images swap visibility. Stopping keeps the drawable, so a later
            // setType(true) starts the same animation again.
            mDisconnectLayout.setVisibility(View.VISIBLE);
            mConnectLayout.setVisibility(View.GONE);
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
        }
    }

    /**
     * 设置Dialog的显示文本
     *
     * @param type 提示信息类型 0：连接失败，1：重新连接，2：连接成功，3：正在连接摄像头
     */
    public void setText(int type) {
        // A type outside 0 to 3 leaves mString empty, which clears the message text.
        String mString = "";
        if (mMessage != null) {
            if (type == 0) {
                mString = mContext.getResources().getString(R.string.dialog_reconnect_camera_lost_connect);
            } else if (type == 1) {
                mString = mContext.getResources().getString(R.string.dialog_reconnect_camera_lost_connect_reconnect);
            } else if (type == 2) {
                mString = mContext.getResources().getString(R.string.dialog_reconnect_camera_connect_success);
                // After 2000 ms both prompt flags are cleared and the dialog closes. Nothing
                // removes this callback, so it still runs if the dialog was closed earlier,
                // but it does nothing once a newer dialog has replaced this one.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MoCameraApplication.mReconnectCameraDialog != null
                                && MoCameraApplication.mReconnectCameraDialog != ReconnectCameraDialog.this) {
                            return;
                        }
                        SharedPreferencesUtil.setShouldConnectShow(false);
                        SharedPreferencesUtil.setShouldNotFoundShow(false);
                        dismissDialog();
                    }
                }, 2000);

            } else if (type == 3) {
                mString = mContext.getResources().getString(R.string.dialog_reconnect_camera_connecting);
            }

            mMessage.setText(mString);

        }
    }

    /**
     * dismiss关闭Dialog，并且设置Dialog为空
     */
    public void dismissDialog() {
        // Stops the animation first. Exceptions are swallowed, and the static reference is
        // cleared even if dismiss throws.
        try {
            // mAnimationDrawable is null when setType(true) never ran, so the dialog can still be
            // closed in that case.
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            dismiss();
        } catch (Exception e) {
        } finally {
            MoCameraApplication.mReconnectCameraDialog = null;
        }
    }


    /**
     * 设置TextView下划线
     */
    private void setBottomLine(final TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }
}
