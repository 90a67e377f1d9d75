/*
 * Lets the user choose one of four images for a shooting-tips setting, stored as an int from 1 to
 * 4 through SharedPreferencesUtil. A click first saves the chosen number, then shootTipsState
 * reads the stored value back and selects only the matching image. The screen therefore always
 * shows the saved state, not just the last click. The header title is visible only when
 * AppConfig.isChina() is true, and resume and pause are reported to CurrentActivityStatusManager.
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
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

public class MoreVibrateRTipsActivity extends AppCompatActivity implements View.OnClickListener {

	Toast toast;

	private RelativeLayout backLayout;
	private TextView title;

	private ImageView image_1;
	private ImageView image_2;
	private ImageView image_3;
	private ImageView image_4;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_more_vibrate_tips);

		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		title=(TextView)findViewById(R.id.tv_super_title);
		// Outside China the title is GONE, so it takes no layout space; inside China it is shown.
		if (!AppConfig.isChina()){
			title.setVisibility(View.GONE);
		}else {
			title.setVisibility(View.VISIBLE);
		}

		image_1 = (ImageView)findViewById(R.id.image_1);
		image_1.setOnClickListener(this);
		image_2 = (ImageView)findViewById(R.id.image_2);
		image_2.setOnClickListener(this);
		image_3 = (ImageView)findViewById(R.id.image_3);
		image_3.setOnClickListener(this);
		image_4 = (ImageView)findViewById(R.id.image_4);
		image_4.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
		// The selection is refreshed on every resume so the images match the stored value when the
		// screen comes back.
		shootTipsState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backLayout:
				finish();
				break;
			case R.id.image_1:
				saveShootTipsState(1);
				break;
			case R.id.image_2:
				saveShootTipsState(2);
				break;
			case R.id.image_3:
				saveShootTipsState(3);
				break;
			case R.id.image_4:
				saveShootTipsState(4);
				break;
		}
		// This runs after any click, back included, so the images are redrawn from the value that
		// was just stored.
		shootTipsState();
	}

	/**
	 * Only stores the number; the images are updated by the shootTipsState call that follows in
	 * onClick.
	 */
	public void saveShootTipsState(int state) {
		SharedPreferencesUtil.setShootTipsState(state);
	}

	/**
	 * Selects the one image whose number matches the stored state and clears the other three. A
	 * stored value outside 1 to 4 matches no branch and leaves every image's selected flag
	 * unchanged.
	 */
	public void shootTipsState(){
		int shootTipsState = SharedPreferencesUtil.getShootTipsState();
		if (shootTipsState == 1){
			image_1.setSelected(true);
			image_2.setSelected(false);
			image_3.setSelected(false);
			image_4.setSelected(false);
		}else if (shootTipsState == 2){
			image_1.setSelected(false);
			image_2.setSelected(true);
			image_3.setSelected(false);
			image_4.setSelected(false);
		}else if (shootTipsState == 3){
			image_1.setSelected(false);
			image_2.setSelected(false);
			image_3.setSelected(true);
			image_4.setSelected(false);
		}else if (shootTipsState == 4){
			image_1.setSelected(false);
			image_2.setSelected(false);
			image_3.setSelected(false);
			image_4.setSelected(true);
		}
	}

	/**
	 * Keeps one Toast instance and updates its text on later calls instead of making a new toast
	 * each time.
	 */
	public void showToast(String context) {
		if (toast != null) {
			toast.setText(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast = Toast.makeText(this, context, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
	}

}
