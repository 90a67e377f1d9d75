/*
 * Shows the guide step that explains the power light, with two looping frame animations for the
 * booting and booted states. initView finds the views, and initData attaches listeners, picks the
 * booting image by region and starts both animations. Tapping next records that the guide has been
 * completed and opens the Wi-Fi list. Back closes the screen, and help opens a web page. Pause and
 * resume report this screen to the activity status manager.
 */
package com.solvatix.xiaomocamera.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;

public class MoMainNewGuideActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout new_guide_two_next_layout;
	private ImageView new_guide_two_in_boot_image;
	private ImageView new_guide_two_completed_image;
	private ImageView backImage;
	private TextView helpButtonImageView;

	@Override
	public void initView() {
		// initData dereferences each of these fields, so they must be assigned before initData
		// runs.
		new_guide_two_next_layout = (RelativeLayout) findViewById(R.id.new_guide_two_next_layout);
		new_guide_two_in_boot_image = (ImageView) findViewById(R.id.new_guide_two_in_boot_image);
		new_guide_two_completed_image = (ImageView) findViewById(R.id.new_guide_two_completed_image);
		backImage = (ImageView) findViewById(R.id.backImage);
		helpButtonImageView = (TextView) findViewById(R.id.helpButtonImageView);
	}

	@Override
	public void initData() {

		new_guide_two_next_layout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		helpButtonImageView.setOnClickListener(this);

		// Only regions outside China replace the booting image, with an English version; in China
		// the drawable from the layout is kept.
		if(!AppConfig.isChina()){//不是中国区域，英文
			new_guide_two_in_boot_image.setImageResource(R.drawable.power_light_in_boot_en);
		}

		// Both casts assume the current drawables are animation lists, otherwise
		// ClassCastException. The completed image always uses its layout drawable.
		AnimationDrawable animationDrawable=(AnimationDrawable)new_guide_two_in_boot_image.getDrawable();
		animationDrawable.start();

		AnimationDrawable animationDrawable2=(AnimationDrawable)new_guide_two_completed_image.getDrawable();
		animationDrawable2.start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_splash_guide;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume reports code 0 and pause reports code 1 under this class's simple name.
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().
				setActivityOnResume(this.getClass().getSimpleName(),0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().
				setActivityOnPause(this.getClass().getSimpleName(),1);
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();
		Intent intent=null;
		// The switch has no default branch, so clicks on any other view id are ignored.
		switch (id){
			case R.id.new_guide_two_next_layout:
				// The guide is marked complete before the Wi-Fi list opens, and this screen
				// finishes so back does not return to it.
				SharedPreferencesUtil.setGuideState(true);
				intent=new Intent(this,WifiListActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.backImage:
				finish();
				break;
			case R.id.helpButtonImageView:
				// The title extras here are a different pair of strings from the ones the
				// boot-hint screen sends to the same web view.
				intent=new Intent(this,MoreWebViewActivity.class);
				intent.putExtra("SuperTitle",
						getString(R.string.lsq_back));
				intent.putExtra("ThisTitle",
						getString(R.string.activity_more_use_help));
				intent.putExtra("StringURL",
						getString(R.string.activity_more_help_url));
				startActivity(intent);
				break;
		}
	}
}
