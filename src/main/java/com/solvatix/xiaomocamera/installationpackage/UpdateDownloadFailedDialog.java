/*
 * Non-cancelable dialog shown after an update package failed to download or transfer. The
 * constructor's strType ("pull" or "push") and packegeType ("rom" or "app") pick one of four
 * messages in init; any other pair leaves the layout's own text. Tapping the operation layout
 * closes the upgrade and upgrade-success dialogs held in MoCameraApplication if they are showing,
 * then this one. dismissDialog also clears the application's reference to this dialog and resets
 * the shown flags in preferences.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/**
 * 升级时，下载安装包失败弹出框
 */
public class UpdateDownloadFailedDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView tvContent;
	private RelativeLayout mOperationLayout;//用户点击操作事件
	private TextView tvOperation;
	private String strType;//数据来源
	private String packegeType;
	/**
	 * The two strings are only read in init, which runs from onCreate when the dialog is first
	 * shown.
	 */
	public UpdateDownloadFailedDialog(Context context,String strType,String packegeType) {
		super(context,R.style.dialog);
		this.mContext = context;
		this.strType = strType;
		this.packegeType = packegeType;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_download_failed_dialog_layout);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		init();		
	}

	private void init() {
		tvContent = (TextView) findViewById(R.id.tv_content);
		mOperationLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		mOperationLayout.setOnClickListener(this);
		// Calling equals on the literal lets a null strType or packegeType skip every branch
		// instead of throwing.
		if ("pull".equals(strType)) {
			
			if ("rom".equals(packegeType)){
				tvContent.setText(mContext.getString(R.string.update_download_packeger_rom_failed));
			}else if("app".equals(packegeType)){
				tvContent.setText(mContext.getString(R.string.update_download_packeger_apk_failed));
			}
		}else if ("push".equals(strType)) {
			
			if("rom".equals(packegeType)){
				tvContent.setText(mContext.getString(R.string.update_trasssion_packeger_rom_failed));
			}else if("app".equals(packegeType)){
				tvContent.setText(mContext.getString(R.string.update_trasssion_packeger_apk_failed));
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击失败提示界面功能柄
		case R.id.rl_layout:
			
			//如果升级对话框正在显示，则隐藏
			if (MoCameraApplication.mUpdateTrasissionUpgradeDialog != null && MoCameraApplication.mUpdateTrasissionUpgradeDialog.isShowing()) {
				MoCameraApplication.mUpdateTrasissionUpgradeDialog.dismissDialog();
			}
			
			//如果升级成功对话框正在显示，则隐藏
			if (MoCameraApplication.mUpdateTrasissionSucsessUpgradeDialog != null && MoCameraApplication.mUpdateTrasissionSucsessUpgradeDialog.isShowing()) {
				MoCameraApplication.mUpdateTrasissionSucsessUpgradeDialog.dismissDialog();
				
			}
			dismissDialog();
			break;
		default:
			break;
		}
	}
	

	public void dismissDialog() {
		
		try {
			this.dismiss();
		} catch (Exception e) {
		} finally {
			MoCameraApplication.mUpdateDownloadFailedDialog = null;
			SharedPreferencesUtil.setUpdateDialogShow(false);
			SharedPreferencesUtil.setUploadDialogShow(false);
		}
		
		
	}
}
