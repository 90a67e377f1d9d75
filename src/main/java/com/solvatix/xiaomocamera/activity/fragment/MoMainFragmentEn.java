/*
 * Runs the English-locale main screen: buttons open the camera preview, the photo list, the
 * manual, the help pages and an energy-saving hint. When connectCamera runs for a camera that is
 * not older than 1.5.0, the energy indicator is shown, a receiver for the "camera_to_front"
 * broadcast is registered and a "connected" popup appears for three seconds. That receiver sets
 * isOutEnergy and hides the indicator. onStop unregisters it and clears the flag. The shot button
 * picks the preview, the setup guide or the Wi-Fi list from network state, socket state and a
 * saved guide flag.
 */
package com.solvatix.xiaomocamera.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasario.rtsp.RemotePreviewActivity;
import com.solvatix.xiaomocamera.MoCameraApplication;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.MoMainEnCameraManualActivity;
import com.solvatix.xiaomocamera.activity.MoMainNewGuideActivity;
import com.solvatix.xiaomocamera.activity.WifiListActivity;
import com.solvatix.xiaomocamera.application.activity.MoreWebViewActivity;
import com.solvatix.xiaomocamera.model.managers.MoSettingManager;
import com.solvatix.xiaomocamera.model.managers.MoSocketManager;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.MoNetUtils;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;
import com.solvatix.xiaomocamera.view.Util;
import com.solvatix.xiaomocamera.zzcode.ui.phtolistv.PhotoListActivity;
import com.solvatix.xiaomocamera.zzcode.utils.CurrencyDialogUtils;

public class MoMainFragmentEn extends BaseFragment implements View.OnClickListener {

	private ImageButton imageShotEn;
	private ImageView enEnergypoint;
	private RelativeLayout popupRl_en;
	private TextView contentTextView;
	/**
	 * True once "camera_to_front" has arrived since the last onStop; it is passed to the photo
	 * list and keeps the toast to one per cycle.
	 */
	private boolean isOutEnergy;
	/**
	 * Created lazily in connectCamera and set back to null in onStop, so that onStop unregisters
	 * only a receiver that exists.
	 */
	private CameraToFontReceiver cameraToFontReceiver;
    /**
     * Built in onCreate and used only by the energy-indicator click.
     */
    private CurrencyDialogUtils temperatureDialogUtils;

	@Override
	protected void findNewPackage()
	{
		super.findNewPackage();
	}

	@Override
	protected void connectCamera() {
		super.connectCamera();
		String moreOldCameraAPPVersion = MoSettingManager.getInstance().getmCameraVersion();
		// A non-empty version that compareVersion ranks as -1 against "1.5.0" hides the indicator;
		// an empty or missing version falls to the else branch and is handled like a new camera.
		if (!TextUtils.isEmpty(moreOldCameraAPPVersion)
				&& Util.compareVersion(moreOldCameraAPPVersion,"1.5.0") == -1) {
			enEnergypoint.setVisibility(View.GONE);
		} else {
			enEnergypoint.setVisibility(View.VISIBLE);
			// Connection starts with the preview state cleared, before the broadcast receiver goes
			// live.
			MoSocketManager.getInstance().setPreviewState(false);
			if (cameraToFontReceiver == null) {
				cameraToFontReceiver = new CameraToFontReceiver();
			}
			// The filter matches only the exact action string "camera_to_front".
			getContext().registerReceiver(cameraToFontReceiver, new IntentFilter("camera_to_front"));
			showPopupWindow(getContext().getResources().getString(R.string.already_connect_camera));
			// A stored value of 1 means the user already opened the energy dialog, so the
			// indicator shows the plain energy icon.
			if (SharedPreferencesUtil.getEnergyConsveration_en() == 1) {
				enEnergypoint.setImageResource(R.mipmap.common_icon_energy);
			}
		}
	}

	@Override
	protected void other() {
		super.other();
		// Any other connection outcome hides the energy indicator.
		enEnergypoint.setVisibility(View.GONE);
	}

	private class CameraToFontReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Repeated broadcasts before the next onStop do nothing, because the flag stays true
			// until then.
			if (!isOutEnergy) {
				isOutEnergy = true;
				enEnergypoint.setVisibility(View.GONE);
				Toast.makeText(getContext(), "energy-saving mode off",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showPopupWindow(String content) {
		popupRl_en.setVisibility(View.VISIBLE);
		// The handler is bound to the calling thread's looper, and the popup is hidden 3000 ms
		// after it is shown.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupRl_en.setVisibility(View.GONE);
			}
		}, 3000);
		// A null content keeps whatever text the popup last showed.
		if (content != null) {
			contentTextView.setText(content);
		}
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog helper is tied to the activity that the application records as current when
        // this fragment is created.
        temperatureDialogUtils = new CurrencyDialogUtils(MoCameraApplication.mCurrentActivity);
    }

    @Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout parameters are not resolved
		// against the container.
		View moMainFragmentEn = inflater.inflate(R.layout.momain_activity_fragment_en, null);
		return moMainFragmentEn;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageShotEn = (ImageButton) view.findViewById(R.id.imageShotEn);
		imageShotEn.setOnClickListener(this);
		FrameLayout local_image = (FrameLayout) view.findViewById(R.id.local_image);
		local_image.setOnClickListener(this);
		FrameLayout localInstructions = (FrameLayout) view.findViewById(R.id.localInstructions);
		localInstructions.setOnClickListener(this);
		FrameLayout useHelp_Layout = (FrameLayout) view.findViewById(R.id.useHelp_Layout);
		useHelp_Layout.setOnClickListener(this);
		FrameLayout local_Q_a = (FrameLayout) view.findViewById(R.id.local_Q_a);
		local_Q_a.setOnClickListener(this);
		enEnergypoint = (ImageView) view.findViewById(R.id.enEnergypoint);
		enEnergypoint.setOnClickListener(this);
		popupRl_en = (RelativeLayout) view.findViewById(R.id.popupRl_en);
		contentTextView = (TextView) view.findViewById(R.id.contentTextView);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsHelper.UMengTCAgentFragment.onResume(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsHelper.UMengTCAgentFragment.onPause(getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resetting here lets the next "camera_to_front" broadcast hide the indicator and show the
		// toast again.
		isOutEnergy = false;
		if (cameraToFontReceiver != null) {
			getContext().unregisterReceiver(cameraToFontReceiver);
			cameraToFontReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// Clicking shows the explanation dialog and saves 1. connectCamera reads that value
			// later to pick the same icon.
			case R.id.enEnergypoint:
                temperatureDialogUtils.showEnevergyDialog(getContext().getResources().getString(R.string.energyconservationwhat),
                        getContext().getResources().getString(R.string.energydialogstring));
				enEnergypoint.setImageResource(R.mipmap.common_icon_energy);
				SharedPreferencesUtil.setEnergyConsveration_en(1);
				break;
			case R.id.local_Q_a:
			{
				Intent intentQa = new Intent(getContext(), MoreWebViewActivity.class);
				// The same back-label string serves as both the parent title and the page title.
				intentQa.putExtra("SuperTitle",getString(R.string.lsq_back));
				intentQa.putExtra("ThisTitle",getString(R.string.lsq_back));
				intentQa.putExtra("StringURL",getString(R.string.activity_more_help_q_a));
				startActivity(intentQa);
			}

				break;
			case R.id.useHelp_Layout:
				Intent intent = new Intent(getContext(), MoreWebViewActivity.class);
				intent.putExtra("SuperTitle", getString(R.string.main));
				intent.putExtra("StringURL", getString(R.string.activity_more_help_url));
				StatisticsHelper.onEvent(getContext(), "help_click");
				startActivity(intent);
				break;
			case R.id.localInstructions://本地说明文件
			{
				Intent moIntent = new Intent(getContext(), MoMainEnCameraManualActivity.class);
				startActivity(moIntent);
			}
				break;
			case R.id.imageShotEn:
				startConstomActivity();
				break;

			case R.id.local_image:
				Intent intent1 = new Intent(getContext(), PhotoListActivity.class);
				intent1.putExtra("activity", 1);
				intent1.putExtra("activitytips", 101);
				// The photo list receives the current energy-saving state together with fixed mode
				// values 1 and 101.
				intent1.putExtra("isoutenergy", isOutEnergy);
				startActivity(intent1);
				break;
		}
	}

	/**
	 * Decision path: network and socket both connected opens the live preview. Network connected
	 * but socket not goes on only if isNetworkAvailable also holds. No network at all goes
	 * straight to setup.
	 */
	private void startConstomActivity() {
		boolean isConnected = MoNetUtils.isNetworkConnected(getContext());
		if (isConnected) {
			if (MoSocketManager.getInstance().isConnected()) {
				Intent intent = new Intent(getContext(),
						RemotePreviewActivity.class);
				startActivity(intent);
			} else {
				// If the network reports connected but not available, the click does nothing.
				if (MoNetUtils
						.isNetworkAvailable(getContext())) {
					startNewActivity();
				}
			}
		} else {
			startNewActivity();
		}
	}

	private void startNewActivity() {
		boolean isGuideState = SharedPreferencesUtil
				.getGuideState();
		// A false guide flag means the guide has not been completed, so the guide screen opens
		// instead of the Wi-Fi list.
		if (!isGuideState) {
			startActivity(new Intent(getContext(),
					MoMainNewGuideActivity.class));
		} else {
			Intent intent = new Intent(getContext(),
					WifiListActivity.class);
			// The Wi-Fi list starts with FLAG_ACTIVITY_NEW_TASK, unlike the other screens opened
			// here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void fragmentWifiBreak() {
		super.fragmentWifiBreak();
		// The socket is marked disconnected before the handler message, so anything that handles
		// the message sees the camera as offline.
		MoSocketManager.getInstance().setIsConnected(false);
		sendHandlerMessage();
	}

	@Override
	protected void fragmentWifiConnect() {
		super.fragmentWifiConnect();
		sendHandlerMessage();
	}
}
