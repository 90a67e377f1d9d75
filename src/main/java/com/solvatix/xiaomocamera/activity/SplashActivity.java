/*
 * Shows a region-specific splash image, then counts down on a timer and opens the main screen. The
 * timer task posts each tick to the UI thread, which decrements splashTime and launches the main
 * screen once it drops below 1. onDestroy cancels the timer so that no tick runs after the screen
 * is gone.
 */
package com.solvatix.xiaomocamera.activity;

import android.widget.ImageView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    private final String TAG=SplashActivity.class.getName();

    private Timer timer=new Timer();
    /**
     * Tick trace: at 0 s the value goes from 2 to 1, at 1 s from 1 to 0, and at 2 s the check 0 <
     * 1 passes and the main screen opens.
     */
    private int splashTime=2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        startTimeTask();

    }

    @Override
    public void initView() {
        ImageView splashView=(ImageView) findViewById(R.id.activity_splash_cover);

        boolean isChina= AppConfig.isChina();
        if(isChina){
            splashView.setImageResource(R.mipmap.activity_splash_bg);
        }else {
            splashView.setImageResource(R.mipmap.en_them);
        }
    }

    /**
     * run executes on the timer's background thread, so the check and the navigation are posted
     * with runOnUiThread.
     */
    TimerTask task=new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(splashTime<1){
                        if(timer!=null){
                            timer.cancel();
                        }
                        startMainActivity();
                    }
                    // splashTime keeps decreasing even after the launch, but the cancelled timer
                    // stops any further ticks.
                    splashTime--;
                }
            });
        }
    };

    private void startTimeTask() {
        // A delay of 0 makes the first tick run immediately, and each later tick runs 1000 ms
        // after the previous one.
        timer.schedule(task,0,1000);
    }

    private void startMainActivity(){
        toActivity(MoMainActivity.class);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the timer makes the null check inside the tick skip cancel if a tick is already
        // queued.
        if(timer!=null){
            timer.cancel();
            task.cancel();
            timer=null;
        }
    }

}
