/*
 * Shows a non-cancelable mobile network prompt with a cancel area and a continue area. Each tap is
 * forwarded to the optional MobileNetAlertDialogCallback; the dialog does not close itself, so the
 * callback's owner decides when to call dismissDialog. With no callback set, taps do nothing.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvatix.xiaomocamera.R;

/**
 * 移动网络提示弹出框
 */

public class MoblieNetAlertDialog extends Dialog{
	private View mCancelLayout;
	private View mContinueLayout;
	private MobileNetAlertDialogCallback mobileNetAlertDialogCallback;
	public MoblieNetAlertDialog(Context context) {
		super(context,R.style.dialog);
	}
	public void setMobileNetAlertDialogCallback(MobileNetAlertDialogCallback mobileNetAlertDialogCallback) {
		this.mobileNetAlertDialogCallback = mobileNetAlertDialogCallback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mobile_net_alert);
		// The back key and outside taps cannot close it, so the two areas are the only way
		// forward.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		init();
	}
	private void init() {
		mCancelLayout = findViewById(R.id.dialog_moblile_net_alert_cancel_layout);
		mContinueLayout = findViewById(R.id.dialog_moblile_net_alert_ok_layout);
		mCancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mobileNetAlertDialogCallback != null) {
					mobileNetAlertDialogCallback.cancel();
				}
			}
		});
		mContinueLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mobileNetAlertDialogCallback != null) {
					mobileNetAlertDialogCallback.continueDownload();
				}
			}
		});
	}
	
	/**
	 * Swallows any exception from dismiss, such as when the window is already gone.
	 */
	public void dismissDialog() {
		try {
			this.dismiss();
		} catch (Exception e) {
		}
	}
	public interface MobileNetAlertDialogCallback{
		void continueDownload();
		void cancel();
	}
}
