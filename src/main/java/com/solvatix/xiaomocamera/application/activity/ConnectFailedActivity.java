/*
 * Full-screen page shown after a camera connection fails. It offers four ways out: try again
 * through the Wi-Fi list, open the help web page, contact support, or return home. A broadcast
 * receiver is registered in onCreate and unregistered in onDestroy, so other components can close
 * the page by sending the CLOSE_FAILED_ACTIVITY action. Back and the close icon both go through
 * startHomeActivity rather than just popping the page. Resume and pause are reported to
 * CurrentActivityStatusManager under the class's simple name.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainActivity;
import com.solvatix.xiaomocamera.activity.WifiListActivity;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.MoFileUtil;

public class ConnectFailedActivity extends Activity {

    /**
     * Broadcast action this page listens for. Sending an intent with this action from anywhere in
     * the app finishes the page.
     */
    public static final String CLOSE_FAILED_ACTIVITY = "close_failed_activity";

    private View mReconnectLayout;

    private TextView mHelpBtn;
    private ImageView mBackbtn;

    /**
     * Finishes the page on any broadcast that matches the filter built in onCreate. The intent's
     * extras are ignored.
     */
    private BroadcastReceiver mCloseThisReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectFailedActivity.this.finish();
            System.out.println("shoot front fragment mWifiStateReceiver 99999");

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("shoot front fragment mWifiStateReceiver 55555");

        // Both window flags are set before setContentView, so the layout is inflated into a
        // full-screen, hardware-accelerated window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_connect_failed);
        init();
        IntentFilter mCameraFilter = new IntentFilter();
        mCameraFilter.addAction(CLOSE_FAILED_ACTIVITY);
        // The unregisterReceiver call in onDestroy pairs with this registration, so the receiver
        // does not outlive the page.
        registerReceiver(mCloseThisReceiver , mCameraFilter);

    }

    private void init() {
        mReconnectLayout = findViewById(R.id.activity_connect_failed_reconnect_layout) ;
        mHelpBtn =(TextView)findViewById(R.id.activity_connect_failed_help);
        mBackbtn = (ImageView) findViewById(R.id.activity_connect_failed_close);

        TextView callPhoneTextEn = (TextView) findViewById(R.id.activity_connect_failed_call_phone_text_en);
        String html_6_description_4 = getResources().getString(R.string.guide_six_sub_title_4);
        String html_6_description_4_phone = getResources().getString(R.string.dialog_not_found_camera_sub_title_4_phone);
        // Joins the description string with the phone string wrapped in black, underlined font
        // tags, so only the number part looks like a link. For example, "Call us: " plus "X"
        // renders as plain "Call us: " followed by an underlined "X".
        String html_site = html_6_description_4 + "<font color='#000000'><u>" + html_6_description_4_phone + "</u></font>";
        // Html.fromHtml treats raw newlines as spaces, so each newline in the resources becomes a
        // br tag to keep its line break.
        html_site = html_site.replace("\n", "<br />");
        callPhoneTextEn.setText(Html.fromHtml(html_site));


        // The whole text view is clickable, not only the underlined number.
        callPhoneTextEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber();
            }
        });



        mHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMoreHelpActivity();
            }
        });

        mReconnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Wi-Fi list for a new attempt and finishes this page, so pressing back
                // from that list does not return here.
                Intent intent = new Intent(ConnectFailedActivity.this, WifiListActivity.class);
                startActivity(intent);
                ConnectFailedActivity.this.finish();
            }
        });
        mBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHomeActivity();
                System.out.println("shoot front fragment mWifiStateReceiver 88888");

            }
        });
    }


    private  void setBottomLine(TextView textView){
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * In the China configuration this opens the dialer with a fixed number filled in; ACTION_DIAL
     * only shows the number, and the user must place the call. In any other configuration the
     * phone string resource is handed to MoFileUtil.isNotEmail.
     */
    private void callNumber() {
        if (AppConfig.isChina()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:5550100000");
            intent.setData(data);
            startActivity(intent);
        } else {
            MoFileUtil.isNotEmail(this,getString(R.string.dialog_not_found_camera_sub_title_4_phone));
        }
    }



    /**
     * Passes the back label, the page title and the help URL under the keys SuperTitle, ThisTitle
     * and StringURL. This page stays open underneath.
     */
    private void startMoreHelpActivity() {
        Intent intent = new Intent(this, MoreWebViewActivity.class);
        intent.putExtra("SuperTitle", getString(R.string.lsq_back));
        intent.putExtra("ThisTitle", getString(R.string.activity_more_use_help));
        intent.putExtra("StringURL", getString(R.string.activity_more_help_url));
        startActivity(intent);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume with code 0 and pause with code 1, keyed by the simple class name.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this page; it goes home the same way the close icon does.
        startHomeActivity();
        System.out.println("shoot front fragment mWifiStateReceiver 77777");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("shoot front fragment mWifiStateReceiver 66666");

        if (mCloseThisReceiver!=null){
            unregisterReceiver(mCloseThisReceiver);
        }
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MoMainActivity to the front and removes the
     * activities above it. The finish call also closes this page.
     */
    private void startHomeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MoMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }


}
