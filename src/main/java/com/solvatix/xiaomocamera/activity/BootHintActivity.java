/*
 * Shows the device power-on guide screen with two looping frame animations, one for a device still
 * booting and one for a device that has finished booting. onCreate sets up the window, loads the
 * layout, starts both animations and wires three clickable views to the shared onClick. onClick
 * either closes the screen, opens a help web page, or moves on to the Wi-Fi list. The pause and
 * resume callbacks report this screen's simple class name to the shared activity status manager.
 */
package com.solvatix.xiaomocamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;

/**
 * 设备开机提示指导
 */

public class BootHintActivity extends Activity implements View.OnClickListener {

    private ImageView iv_booting;//开机中动画图片
    private ImageView iv_booted;//开机完成动画图片
    private AnimationDrawable mBootingAnimation;//开机中动画
    private AnimationDrawable mBootedAnimation;//开机完成动画

    private LinearLayout wifi_connection_back;//返回键
    private LinearLayout wifi_connection_help;//帮助
    private Button btn_boot_next;//下一步

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an exception,
        // so these calls stay above the layout line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.activity_boot_hint);

        //设备开机中动画
        iv_booting = (ImageView) findViewById(R.id.iv_booting);
        //设备开机完成动画
        iv_booted = (ImageView) findViewById(R.id.iv_booted);
        //设置开机动画
        setAnimation();

        // These views get listeners only after setContentView, because findViewById returns null
        // until the layout is inflated.
        wifi_connection_back = (LinearLayout) findViewById(R.id.wifi_connection_back);
        wifi_connection_back.setOnClickListener(this);
        wifi_connection_help = (LinearLayout) findViewById(R.id.wifi_connection_help);
        wifi_connection_help.setOnClickListener(this);
        btn_boot_next = (Button) findViewById(R.id.btn_boot_next);
        btn_boot_next.setOnClickListener(this);

    }

    /**
     * Pause reports code 1 and resume reports code 0 under this class's simple name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().
                setActivityOnPause(this.getClass().getSimpleName(),1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().
                setActivityOnResume(this.getClass().getSimpleName(),0);
    }

    /**
     * 设置开机中和开机完成动画
     */
    private void setAnimation() {
        //开机中动画
        iv_booting.setImageResource(R.drawable.booting_animation);
        // The cast assumes the drawable resource is an animation list; any other drawable type
        // would throw ClassCastException here.
        mBootingAnimation = (AnimationDrawable) iv_booting.getDrawable();
        mBootingAnimation.start();

        //开机完成动画
        iv_booted.setImageResource(R.drawable.booted_animation);
        mBootedAnimation = (AnimationDrawable) iv_booted.getDrawable();
        mBootedAnimation.start();
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.wifi_connection_back://返回键
                finish();
                break;
            case R.id.wifi_connection_help://了解更多
                // The web view screen reads its two titles and its page address from the extras
                // keyed SuperTitle, ThisTitle and StringURL.
                Intent intent = new Intent(BootHintActivity.this, MoreWebViewActivity.class);
                intent.putExtra("SuperTitle", getString(R.string.activity_more_my_mo));
                intent.putExtra("ThisTitle", getString(R.string.lsq_back));
                intent.putExtra("StringURL",
                        getString(R.string.activity_more_help_url));
                startActivity(intent);
                break;
            case R.id.btn_boot_next://下一步
                // The guide is finished after the Wi-Fi list starts, so pressing back from that
                // list skips this screen.
                Intent intent_next = new Intent(BootHintActivity.this, WifiListActivity.class);
                startActivity(intent_next);
                finish();
                break;
            default:
                break;
        }

    }
}
