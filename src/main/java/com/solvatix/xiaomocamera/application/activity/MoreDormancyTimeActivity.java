/*
 * Lets the user choose between two screen timeout values, 5 or 10 minutes, shown as two selectable
 * images. onResume reads the current value from MoSettingManager and selects the matching image. A
 * tap selects one image, clears the other, saves the value in MoSettingManager and sends it to
 * MoSocketManager.setCustomScreenTimeout. Resume and pause are reported to
 * CurrentActivityStatusManager.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;

public class MoreDormancyTimeActivity extends AppCompatActivity implements View.OnClickListener {


    private RelativeLayout backLayout;
    private ImageView image_300s, image_600s;
    Toast toast;
    private TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_more_dormancy_time);

        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_super_title);
        if (!AppConfig.isChina()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        image_300s = (ImageView) findViewById(R.id.image_300s_check);
        image_300s.setOnClickListener(this);
        // Preselects 5 minutes; onResume runs after onCreate and replaces this with the stored
        // value.
        image_300s.setSelected(true);
        image_600s = (ImageView) findViewById(R.id.image_600s_check);
        image_600s.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
        // Any stored value other than 5 selects the 10-minute image, so both 10 and, say, 0 show
        // 600s as selected.
        if (MoSettingManager.getInstance().getmDormancyTime() == 5) {  // 5代表5分钟对应图标代表显示图片
            image_300s.setSelected(true);
            image_600s.setSelected(false);
        } else {
            image_300s.setSelected(false);
            image_600s.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.image_300s_check:
                // 300秒 5分钟
                image_300s.setSelected(true);
                image_600s.setSelected(false);
                // The local setting and the socket command receive the same minute value, saved
                // locally first.
                MoSettingManager.getInstance().setmDormancyTime(5);
                MoSocketManager.getInstance().setCustomScreenTimeout(5);//5分钟
                break;
            case R.id.image_600s_check:
                // 600秒 10分钟
                image_300s.setSelected(false);
                image_600s.setSelected(true);
                MoSettingManager.getInstance().setmDormancyTime(10);
                MoSocketManager.getInstance().setCustomScreenTimeout(10);//10分钟
                break;
        }
    }

    /**
     * Keeps one Toast: the first call creates it, later calls update its text and show it again
     * instead of building a new one.
     */
    public void showToast(String context) {
        if (toast != null) {
            toast.setText(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(MoreDormancyTimeActivity.this, context, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is reported with code 1, resume with code 0.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
    }
}
