/*
 * Shows a picker for Chinese or English that marks the current choice with an icon and, when the
 * user picks one, saves it, changes the app's locale and restarts at RemotePreviewActivity. On
 * create, the marked option comes from the saved preference, or from the device's default language
 * when nothing is saved yet. The activity adds itself to AppManager's stack, so the
 * finishAllActivity call made during a language change can also reach it. It reports resume and
 * pause to CurrentActivityStatusManager.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.AppManager;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

import java.util.Locale;

public class MoreLanguageActivity extends Activity implements View.OnClickListener{

	private RelativeLayout backLayout;
	
	private RelativeLayout mChineseLayout;
	private RelativeLayout mEnglishLayout;
	private ImageView chineseIcon;
	private ImageView englishIcon;
	/**
	 * Saved choice: "chinese", "english", or null or empty when the user has never picked one.
	 */
	private String mLanguageType;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_more_language);

		// 将当前添加到Activity管理栈中
		AppManager.getAppManager().addActivity(this);

		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreLanguageActivity.this.finish();
			}
		});

		mChineseLayout = (RelativeLayout) findViewById(R.id.activity_more_language_chinase);
		mChineseLayout.setOnClickListener(this);
		mEnglishLayout = (RelativeLayout) findViewById(R.id.activity_more_language_english);
		mEnglishLayout.setOnClickListener(this);
		chineseIcon = (ImageView)findViewById(R.id.language_chinase_icon);
		englishIcon = (ImageView)findViewById(R.id.language_english_icon);

		mLanguageType = SharedPreferencesUtil.getMoreLanguageType();
		// With nothing saved, only the device language "en" marks English; any other code, for
		// example "fr" or "zh", marks Chinese.
		if (mLanguageType == null || mLanguageType.equals("")) {
			String language = Locale.getDefault().getLanguage();
			if (language.toString().equals("en")){
				englishIcon.setVisibility(View.VISIBLE);
				chineseIcon.setVisibility(View.INVISIBLE);
			}else{
				chineseIcon.setVisibility(View.VISIBLE);
				englishIcon.setVisibility(View.INVISIBLE);
			}
		}else{
			// A saved value other than the two known strings changes neither icon, so both keep
			// their layout visibility.
			if ("chinese".equals(mLanguageType)){
				chineseIcon.setVisibility(View.VISIBLE);
				englishIcon.setVisibility(View.INVISIBLE);
			}else if ("english".equals(mLanguageType)){
				englishIcon.setVisibility(View.VISIBLE);
				chineseIcon.setVisibility(View.INVISIBLE);
			}
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_more_language_chinase:
				// The choice is saved before moreLanguageChange runs, because that call ends this
				// activity and restarts the app's screens.
				SharedPreferencesUtil.setMoreLanguageType(MoreLanguageActivity.this, "chinese");
				chineseIcon.setVisibility(View.VISIBLE);
				englishIcon.setVisibility(View.INVISIBLE);
				moreLanguageChange("zh");
				break;
			case R.id.activity_more_language_english:
				SharedPreferencesUtil.setMoreLanguageType(MoreLanguageActivity.this, "english");
				englishIcon.setVisibility(View.VISIBLE);
				chineseIcon.setVisibility(View.INVISIBLE);
				moreLanguageChange("en");
				break;
			default:
				break;
		}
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

	/**
	 * Edits the Configuration returned by getResources and applies it with updateConfiguration.
	 * Any code other than "zh" or "en" leaves the locale as it was but still finishes and
	 * restarts.
	 */
	public void moreLanguageChange(String language) {
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		if (language.equals("zh")) {
			config.locale = Locale.CHINESE;
		} else if(language.equals("en")){
			config.locale = Locale.ENGLISH;
		}

		resources.updateConfiguration(config, dm);
		// The order is finish this screen, call AppManager's finishAllActivity, then start the
		// preview screen, so the new screen is created after the locale update.
		finish();
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(this, RemotePreviewActivity.class));

	}

}
