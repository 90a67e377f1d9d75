/*
 * Full-screen help menu whose back button, three rows and call icon are all routed to one onClick.
 * Back finishes the screen. The call icon, when AppConfig.isChina() is true, opens the phone
 * dialer with a fixed number filled in; otherwise it passes a resource string to
 * MoFileUtil.isNotEmail. Resume and pause are reported to CurrentActivityStatusManager with codes
 * 0 and 1.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.MoFileUtil;

public class MoreHelpActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackBtn;
    private RelativeLayout mHelpCameraGuide;
    private RelativeLayout mHelpExplain, mHelpClause;
    private ImageView mHelpCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_more_help);
        // Runs after setContentView so the lookups in init find the widgets of this layout.
        init();
    }

    public void init() {
        mBackBtn = (ImageView) findViewById(R.id.activity_more_back_btn);
        mHelpCameraGuide = (RelativeLayout) findViewById(R.id.help_cameraguide_layout);
        mHelpExplain = (RelativeLayout) findViewById(R.id.help_explain_layout);
        mHelpClause = (RelativeLayout) findViewById(R.id.help_clause_layout);
        mHelpCall = (ImageView) findViewById(R.id.help_call);
        mBackBtn.setOnClickListener(this);
        mHelpCameraGuide.setOnClickListener(this);
        mHelpExplain.setOnClickListener(this);
        mHelpClause.setOnClickListener(this);
        mHelpCall.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_more_back_btn:
                finish();
                break;
            case R.id.help_cameraguide_layout:
                break;
            case R.id.help_explain_layout:
                break;
            case R.id.help_clause_layout:
                break;
            case R.id.help_call:
                if (AppConfig.isChina()) {
                    // The dial action opens the dialer with the number filled in but does not
                    // place the call, so no call permission is needed.
                    Intent phone_intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000123456"));
                    // Starts the dialer in its own task.
                    phone_intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phone_intent1);
                } else {
                    // Outside China no dialer is opened; the localized string and this activity
                    // are passed to MoFileUtil.isNotEmail instead.
                    MoFileUtil.isNotEmail(this, getResources().getString(R.string.dialog_not_found_camera_sub_title_4_phone));
                }
                break;
        }
    }
}
