/*
 * A centred dialog shown while a preview loads, holding a failure hint text and a wake button
 * whose visibility callers switch. A tap on the wake button goes to a
 * CustomEdittextDialog.LeaveMyDialogListener with an empty input string. The visibility setters
 * use views looked up in onCreate, so they need the dialog to have been created first.
 */
package com.solvatix.xiaomocamera.activity.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;

public class PreviewLoadingDialog extends Dialog implements
		View.OnClickListener {

	private Context context;
	private CustomEdittextDialog.LeaveMyDialogListener listener;
	private TextView tv_failure_hint;
	private Button btn_wake_preview;
	public PreviewLoadingDialog(@NonNull Context context) {
		super(context, R.style.customDialog);
		this.context = context;
	}

	/**
	 * Only this constructor stores a listener for the wake button.
	 */
	public PreviewLoadingDialog(@NonNull Context context,CustomEdittextDialog.LeaveMyDialogListener listener) {
		super(context, R.style.customDialog);
		this.context = context;
		this.listener = listener;
	}

	public interface LeaveMyDialogListener {
		public void onClick(View view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setContentView(R.layout.preview_loading_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		tv_failure_hint = (TextView) findViewById(R.id.tv_failure_hint);
		btn_wake_preview = (Button) findViewById(R.id.btn_wake_preview);
		btn_wake_preview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no text field here, so an empty string is passed as the input.
		listener.onClick(v, "");
	}

	/**
	 * Works only after onCreate has assigned btn_wake_preview; before that the field is null.
	 */
	public void setBtnHintVisi(){
		btn_wake_preview.setVisibility(View.VISIBLE);
	}

	public void setBtnHintHide(){
		btn_wake_preview.setVisibility(View.GONE);
	}
	public void setTextHintVisi(){
		tv_failure_hint.setVisibility(View.VISIBLE);
	}
}
