/*
 * Shows a full-screen prompt with an animated failure image and three ways out. A help button
 * opens the connection help page in MoreWebViewClientActivity, a connect-by-hand area opens the
 * system Wi-Fi picker, and a support line dials a number or, outside China, falls back to
 * MoFileUtil. The activity registers itself with AppManager on creation and ignores the Back key;
 * dismissDialog stops the animation and finishes it.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.util.AppManager;
import com.solvatix.xiaomocamera.util.MoFileUtil;

public class NotFoundCameraDialogActivity extends Activity{

	private TextView mConnectByHand;
	private TextView mCallText;
	private View mConnectHandLayout;
	private ImageView mHelpBtn;
	
	private ImageView mNotFoundImage;
	private AnimationDrawable mAnimationDrawable;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lost_connect);
		AppManager.getAppManager().addActivity(NotFoundCameraDialogActivity.this);
		mConnectHandLayout = findViewById(R.id.dialog_lost_connect_hand_layout);
		mConnectByHand = (TextView) findViewById(R.id.dialog_lost_connect_hand);
		mCallText = (TextView) findViewById(R.id.dialog_lost_connect_call);
		mNotFoundImage = (ImageView) findViewById(R.id.dialog_lost_connect_image);
		mNotFoundImage.setImageResource(R.drawable.wifi_connect_failed_anim);
		// The frame animation is kept in a field so dismissDialog can stop it, and the cast
		// requires the drawable to be an animation list.
		mAnimationDrawable = (AnimationDrawable) mNotFoundImage.getDrawable();
		mAnimationDrawable.start();

		mHelpBtn = (ImageView) findViewById(R.id.dialog_lost_connect_help_btn);
		mHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NotFoundCameraDialogActivity.this, MoreWebViewClientActivity.class);
				intent.putExtra("SuperTitle", getResources()
						.getString(R.string.lsq_back));
				intent.putExtra("ThisTitle", getResources()
						.getString(R.string.connect_robotmo));
				intent.putExtra("StringURL", getString(R.string.activity_more_help_connect_camera_url));
				startActivity(intent);
			}
		});

		String handPreString = "" + getResources().getString(R.string.notFindHelp3);
		// Html.fromHtml renders the help sentence, a line break and then the manual-connect label
		// in grey with an underline so it reads as a link. The surrounding layout, not this text,
		// takes the click.
		Spanned connectByHandText = Html.fromHtml(handPreString + "<br/><font color='#777777'><u>" +
				getResources().getString(R.string.search_wifi_dialog_first_hand) + "</u></font>");
		mConnectByHand.setText(connectByHandText);

		String callPhonePreString = "" + getResources().getString(R.string.dialog_not_found_camera_sub_title_4);
		// Same pattern without the line break: the lead-in sentence runs straight into the grey,
		// underlined phone-number string.
		Spanned callText = Html.fromHtml(callPhonePreString + "<font color='#777777'><u>" +
				getResources().getString(R.string.dialog_not_found_camera_sub_title_4_phone) + "</u></font>");
		mCallText.setText(callText);


		mConnectHandLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				// Started without a request code, unlike the guide's Wi-Fi step, so nothing here
				// reacts when the picker returns.
				startActivity(mIntent);
			}
		});

		mCallText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNumber();
			}
		});

	}

	/**
	 * An empty body that does not call super makes the Back key do nothing.
	 */
	@Override
	public void onBackPressed() {

	}

	private void callNumber() {
		if (AppConfig.isChina()) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "4005550100");
			intent.setData(data);
			startActivity(intent);
		} else {
			MoFileUtil.isNotEmail(NotFoundCameraDialogActivity.this, getString(R.string.dialog_not_found_camera_sub_title_4_phone));
		}
	}

	/**
	 * Stops the failure animation and then finishes. Any exception from either call is caught and
	 * dropped, so the caller gets no signal if closing failed.
	 */
	public void dismissDialog(){
		try {
			if (mAnimationDrawable != null)
				mAnimationDrawable.stop();
			finish();
		}
		catch (Exception e){}
	}
	
}
