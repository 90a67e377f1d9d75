/*
 * One dialog class serves three screens, fixed at construction by a layout resource and a
 * DialogState (SEARCH, SUCCESS or PASSWORD). onCreate inflates that layout and wires only the
 * clicks that the state needs. A single onClick dispatches by view id to close the dialog, open
 * MoreWifiInfoActivity, open the photo list or open the system Wi-Fi picker. setInfos stores
 * camera info as a JSON string, which startWifiActivity turns into extras for
 * MoreWifiInfoActivity. dismissDialog clears the shared reference
 * MoCameraApplication.mSearchWifiDialog.
 */
package com.solvatix.xiaomocamera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.application.activity.MoreWifiInfoActivity;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWifiDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * The layout must contain the view ids that initView looks up for the chosen state.
	 */
	private int mLayoutID;
	public enum DialogState {
		/**
		 * 正在搜索设备
		 */
		SEARCH,
		/**
		 * 搜索成功
		 */
		SUCCESS,
		/**
		 * 修改密码提示
		 */
		PASSWORD
	}
	private DialogState mDialogState;
	private TextView mSearchWifi;// 查找wifi名称
	private ImageView mCloseBtn;// 关闭
	private LottieAnimationView mAnimationView;// 动画
	private View mCancelLayout;// 取消
	private View mUpdateLayout;// 更新密码
	private View mImagesLayout;//图片列表，摄像结果
	private TextView mWifiSSID, mWifiPassword;// wifi名称与密码
	private View mSettingsLayout;//跳转到wifi设置
	private String mInfos;// 相机的信息

	public SearchWifiDialog(Context context, int themeResId,int layoutID,DialogState state) {
		super(context, themeResId);
		mContext = context;
		mLayoutID = layoutID;
		mDialogState = state;
	}

	public void setInfos(String s) {// 相机信息
		mInfos = s;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayoutID);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		// SEARCH wires the manual-connect button. PASSWORD wires cancel and update. SEARCH and
		// SUCCESS also wire close, images and settings when the layout has them.
		if (mDialogState == DialogState.SEARCH) {
			// There is no null check here, so a SEARCH layout must contain
			// search_wifi_dialog_hand.
			findViewById(R.id.search_wifi_dialog_hand).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
							Intent intent = new Intent();
							intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
							mContext.startActivity(intent);
				}

			});
		} else if (mDialogState == DialogState.PASSWORD) {
			// A PASSWORD layout must contain both the cancel view and the update view, since
			// listeners are set on them without checks.
			mCancelLayout = findViewById(R.id.first_change_password_cancel_layout);
			mUpdateLayout = findViewById(R.id.first_change_password_update_layout);
			mCancelLayout.setOnClickListener(this);
			mUpdateLayout.setOnClickListener(this);
		}
		if (mDialogState == DialogState.SEARCH || mDialogState == DialogState.SUCCESS) {
			setClickListener(R.id.search_wifi_dialog_close);
			setClickListener(R.id.search_wifi_dialog_images_layout);
			setClickListener(R.id.search_wifi_dialog_settings_layout);
		}

	}

	/**
	 * Views that are not found are skipped, so SEARCH and SUCCESS layouts may leave out any of
	 * these three views.
	 */
	private void setClickListener(int id) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	public void startAnim() {
        mAnimationView.playAnimation();
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click and used only by the branches that launch a screen;
		// an id not listed does nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.first_change_password_cancel_layout:
			// 取消
			dismiss();
			break;
		case R.id.first_change_password_update_layout:
			// 跳转相机配置页面
			intent.setClass(mContext, MoreWifiInfoActivity.class);
			mContext.startActivity(intent);
			// This uses plain dismiss, so MoCameraApplication.mSearchWifiDialog is not cleared by
			// this branch.
			dismiss();
			break;
		case R.id.search_wifi_dialog_close:
			dismiss();
			break;
		case R.id.search_wifi_dialog_images_layout:
			intent.setClass(mContext, PhotoListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.search_wifi_dialog_settings_layout:
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			mContext.startActivity(intent);
			break;
		}
	}

	/**
	 * 进入相机配置页面
	 */
	private void startWifiActivity() {
		// Does nothing when no info was set or when it is empty.
		if (!TextUtils.isEmpty(mInfos)) {
			Intent intent = new Intent();
			// All four values are read before any extra is added, so a missing or mistyped key
			// leaves the intent with no extras. The screen still opens and the dialog is
			// dismissed.
			try {
				JSONObject jsonObject = new JSONObject(mInfos);
				String mElectricity = jsonObject.getString("camera_battery_level");
				boolean ismCameraIsCharging = jsonObject.getBoolean("camera_is_charging");
				String mCameraWifiSSID = jsonObject.getString("camera_wifi_ssid");
				String mCameraWifiPassword = jsonObject.getString("camera_wifi_password");
				intent.putExtra("wifiname", mCameraWifiSSID);
				intent.putExtra("wifipassword", mCameraWifiPassword);
				// The whole raw JSON string is also passed under the key isNET.
				intent.putExtra("isNET", mInfos);

				intent.putExtra("mElectricity", mElectricity);
				intent.putExtra("ismCameraIsCharging", ismCameraIsCharging);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.setClass(mContext, MoreWifiInfoActivity.class);
			mContext.startActivity(intent);
			dismiss();
		}
	}

	/**
	 * 关闭Dialog，并且设置Dialog为空
	 */
	public void dismissDialog() {
		// Exceptions are swallowed. MoCameraApplication.mSearchWifiDialog is cleared even if
		// dismiss throws.
		try {
			dismiss();
		} catch (Exception e) {
		} finally {
			MoCameraApplication.mSearchWifiDialog = null;
		}
	}
}
