/*
 * A centred dialog with a title, one text field and two buttons, which passes the typed text to a
 * caller-supplied listener when either button is tapped. The dialog is its own click listener and
 * text watcher. onCreate inflates the layout, wires both buttons and the field back to this
 * object, and starts with the confirm button disabled. Each edit then enables or disables confirm
 * by length and caches the text, and onClick forwards that cached text with the tapped view.
 */
package com.solvatix.xiaomocamera.activity.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.LogUtils;

public class CustomEdittextDialog extends Dialog implements
		View.OnClickListener, TextWatcher {

	private Context context;
	private TextView ok;
	private TextView title;
	private TextView cancle;
	private EditText et_dialog_code;
	private LeaveMyDialogListener listener;
	private String titleText;
	private final static String TAG = "CustomEdittextDialog";
	private final int MIN_INPUT_COUNT = 8;
	/**
	 * Uses the customDialog style and stores no title or listener; the three-argument constructor
	 * below uses the dialog style instead.
	 */
	public CustomEdittextDialog(Context context) {
		super(context, R.style.customDialog);
		this.context = context;
	}

	public CustomEdittextDialog(Context context, String titleText,
			LeaveMyDialogListener listener) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.titleText = titleText;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1,
								  int i2) {
		LogUtils.i(TAG,"beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// A length above 7 means 8 or more characters: "abcdefg" (7) keeps confirm disabled and
		// greyed, "abcdefgh" (8) enables it in the highlight colour.
		if (charSequence.length() > 7){
			LogUtils.i(TAG,"符合密码长度 !");
			ok.setTextColor(context.getResources().getColor(R.color.refreshcolor_id));
			ok.setEnabled(true);
		}else {
			ok.setTextColor(context.getResources().getColor(R.color.c1));
			ok.setEnabled(false);
			LogUtils.i(TAG,"不符合密码长度 !");
		}
		// Cached on every change so onClick can forward the latest text; it stays null until the
		// first edit.
		mInputPwd = charSequence.toString();
	}

    @Override
	public void afterTextChanged(Editable editable) {

	}

	/**
	 * One callback serves both buttons; the view argument tells cancel from confirm, and input is
	 * the cached text.
	 */
	public interface LeaveMyDialogListener {
		public void onClick(View view, String input);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setContentView(R.layout.dialog_edittext);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

		title = (TextView) this.findViewById(R.id.tv_dialog_title);
		et_dialog_code = (EditText) this.findViewById(R.id.et_dialog_code);
		cancle = (TextView) this.findViewById(R.id.tv_dialog_cancle);
		ok = (TextView) this.findViewById(R.id.tv_dialog_ok);
		// Disabled until onTextChanged sees 8 or more characters, so an untouched field cannot be
		// confirmed.
		ok.setEnabled(false);
		title.setText(titleText);
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
		et_dialog_code.addTextChangedListener(this);
	}

	private String mInputPwd = null;
	@Override
	public void onClick(View v) {
		// Cancel and confirm both route here, so the listener must check the view; input may be
		// null if nothing was typed.
		listener.onClick(v,mInputPwd);
	}

	/**
	 * Reads the field directly rather than the cached value, and needs onCreate to have run so the
	 * field exists.
	 */
	public String getPassword() {
		return et_dialog_code.getText().toString();
	}

	/**
	 * The field is made focusable and focused first, because showSoftInput acts on the view that
	 * currently holds focus.
	 */
	public void showKeyBoard(){
		et_dialog_code.setFocusable(true);
		et_dialog_code.setFocusableInTouchMode(true);
		et_dialog_code.requestFocus();
		InputMethodManager inputManager =
				(InputMethodManager)et_dialog_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_dialog_code, 0);
	}
}
