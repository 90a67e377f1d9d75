/*
 * Shows a full-screen about screen: it loads a layout, sends all row taps and the back area to one
 * click handler, and fills in the app's version name and a label text passed by the launching
 * Intent. init runs once from onCreate after setContentView, so every view lookup relies on that
 * layout already being set. Stored camera app and ROM versions and a client ID are read from
 * SharedPreferencesUtil into fields during init, and some of them are read again when the download
 * row is tapped. onResume and onPause report the screen to CurrentActivityStatusManager and
 * StatisticsHelper. isShowDeviceInfo switches the download row and about image between two looks
 * based on the version strings it is given.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

public class MoreAboutActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackBtn;
    private RelativeLayout mHelpIntroduce, backLayout;
    private RelativeLayout mHelpGoods;
    private RelativeLayout mHelpClause;
    private RelativeLayout mHelpHide;
    private RelativeLayout mHelpUpdate;
    private RelativeLayout mHelpDownload;
    private TextView mHelpWebText;
    /**
     * Old and new camera app and ROM version strings plus the client ID, copied from
     * SharedPreferencesUtil when init runs.
     */
    private String mOldCameraAPPVersion, mOldCameraRomVersion, mNewCameraAPPVersion, mNewCameraRomVersion, mCameraClientID;
    private TextView mAppVersionName;
    private TextView mGujianInfo;
    private ImageView mImageAbout;
    private TextView mISDown;
    private TextView title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the same value as flag and mask turns that flag on, here hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_more_about);
        // Needs the content view set above, since init looks every widget up in this layout.
        init();
    }

    @SuppressLint("ResourceAsColor")
    public void init() {
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.takePictureString);
        // The title is shown only when AppConfig.isChina() is true, and is removed from layout
        // (GONE) otherwise.
        if (!AppConfig.isChina()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        mBackBtn = (ImageView) findViewById(R.id.activity_more_back_btn);
        mHelpIntroduce = (RelativeLayout) findViewById(R.id.help_introduce_layout);
        mHelpGoods = (RelativeLayout) findViewById(R.id.help_goods_layout);
        mHelpClause = (RelativeLayout) findViewById(R.id.help_clause_layout);
        mHelpHide = (RelativeLayout) findViewById(R.id.help_hide_layout);
        mHelpUpdate = (RelativeLayout) findViewById(R.id.more_about_update_layout);
        mHelpDownload = (RelativeLayout) findViewById(R.id.more_about_download_layout);
        mGujianInfo = (TextView) findViewById(R.id.gujian_info);
        mImageAbout = (ImageView) findViewById(R.id.image_about);
        mISDown = (TextView) findViewById(R.id.tv_is_down);
        Intent intent = getIntent();
        if (intent != null) {
            // The label text comes from the "mShowCameraAPPText" extra supplied by whoever started
            // this screen.
            mGujianInfo.setText(intent.getStringExtra("mShowCameraAPPText"));
        }
        mOldCameraAPPVersion = SharedPreferencesUtil.getMoreOldCameraAPPVersion();
        mOldCameraRomVersion = SharedPreferencesUtil.getMoreOldCameraRomVersion();
        mNewCameraAPPVersion = SharedPreferencesUtil.getMoreNewCameraAPPVersion();
        mNewCameraRomVersion = SharedPreferencesUtil.getMoreNewCameraRomVersion();
        mCameraClientID = SharedPreferencesUtil.getCameraClientID();
        mAppVersionName = (TextView) findViewById(R.id.tv_app_versionname);
        // Prefixes the version name with "V", so "1.2.3" shows as "V1.2.3"; if the lookup fails,
        // getVersionName returns "" and the label reads just "V".
        mAppVersionName.setText("V" + getVersionName(this));

        mHelpIntroduce.setOnClickListener(this);
        mHelpGoods.setOnClickListener(this);
        mHelpClause.setOnClickListener(this);
        mHelpHide.setOnClickListener(this);
        mHelpUpdate.setOnClickListener(this);
        mHelpDownload.setOnClickListener(this);
        // 官网链接
        mHelpWebText = (TextView) findViewById(R.id.activity_more_web_text);
        // Html.fromHtml turns the anchor into a link span around the localized label; the movement
        // method set next is what makes taps on it open the link, and without it the text would
        // show but not respond.
        mHelpWebText.setText(Html.fromHtml("<a href='http://www.vendor-site.example'>"
                + getString(R.string.activity_more_office_web) + "</a>"));
        mHelpWebText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 根据APK的包名拿到他的版本名称
     *
     * @param context 上下文
     */
    public String getVersionName(Context context) {
        // Asks PackageManager about this app's own package; on NameNotFoundException the trace is
        // printed and the empty default is returned instead of null.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";
        try {
            // Flags 0 request only the basic package info, which is enough for versionName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_introduce_layout:
                break;
            case R.id.help_goods_layout:
                break;
            case R.id.help_clause_layout:
                break;
            case R.id.help_hide_layout:
                break;
            case R.id.more_about_update_layout:
                break;
            case R.id.more_about_download_layout:
                // Re-reads the stored old versions and client ID so the fields reflect values
                // saved after init ran; the new-version fields are left as read in init.
                mOldCameraAPPVersion = SharedPreferencesUtil.getMoreOldCameraAPPVersion();
                mOldCameraRomVersion = SharedPreferencesUtil.getMoreOldCameraRomVersion();
                mCameraClientID = SharedPreferencesUtil.getCameraClientID();
                break;
            case R.id.backLayout:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume under the simple class name with code 0; onPause reports with code 1.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
        // The same "about_page" event is logged on both resume and pause.
        StatisticsHelper.onEvent(this, "about_page");
        StatisticsHelper.UMengTCAgentActivity.onResume(this, this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
        StatisticsHelper.onEvent(this, "about_page");
        StatisticsHelper.UMengTCAgentActivity.onPause(this, this.getClass().getName());
    }

    @SuppressLint("ResourceAsColor")
    public void isShowDeviceInfo(String mOldCameraAPPVersion, String mNewCameraAPPVersion, String mOldCameraRomVersion, String mNewCameraRomVersion) {
        // Both the app version and the ROM version must equal these exact strings for the first
        // branch; then the image and download row become INVISIBLE, still taking layout space,
        // with the _02 background and the activity_more_download text color, otherwise they are
        // visible with _01 and white text.
        if (mOldCameraAPPVersion.equals("11.1.1") && mOldCameraRomVersion.equals("LC030_V2.0_20180122_2132")) {
            mImageAbout.setVisibility(View.INVISIBLE);
            mHelpDownload.setVisibility(View.INVISIBLE);
            mHelpDownload.setBackgroundResource(R.mipmap.more_btn_update_02);
            mISDown.setTextColor(ContextCompat.getColor(this, R.color.activity_more_download));
        } else {
            mImageAbout.setVisibility(View.VISIBLE);
            mHelpDownload.setVisibility(View.VISIBLE);
            mHelpDownload.setBackgroundResource(R.mipmap.more_btn_update_01);
            mISDown.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }
}
