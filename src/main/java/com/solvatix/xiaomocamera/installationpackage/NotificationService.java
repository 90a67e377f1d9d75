/*
 * Foreground service that posts a custom-layout notification when created and vibrates when one
 * view in it is tapped. onCreate registers a receiver for the ONCLICK action, attaches a broadcast
 * PendingIntent for that action to the tv_content_2 view, and calls startForeground with ID 1. A
 * tap thus goes from the notification, as a broadcast, to receiver_onclick.
 */
package com.solvatix.xiaomocamera.installationpackage;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.solvatix.xiaomocamera.R;

/**
 * 升级安装包下载时，以前台服务显示通知
 */
public class NotificationService extends Service {

	public static final String ONCLICK = "com.app.onclick";

	@Override
	public void onCreate() {
		super.onCreate();

		Notification notification = new Notification(
				R.mipmap.xiaomo_icon,
				getBaseContext().getResources().getString(R.string.updatapakage_down),
				System.currentTimeMillis());

		RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
		notification.contentView = remoteView;

		//注册按钮事件
		IntentFilter intent_filter_click = new IntentFilter();
		intent_filter_click.addAction(ONCLICK);
		// Registered before the PendingIntent is built, so the tap broadcast has a listener as
		// soon as the notification shows.
		registerReceiver(receiver_onclick, intent_filter_click);

		//为按钮事件指定发送的广播
		Intent intent_btn_onclick = new Intent(ONCLICK);
		// Request code 0 and flags 0; the intent carries only the ONCLICK action.
		PendingIntent pend_intent_button_onclick = PendingIntent.getBroadcast(this, 0, intent_btn_onclick, 0);
		notification.contentView.setOnClickPendingIntent(R.id.tv_content_2, pend_intent_button_onclick);

		//设置后台服务的通知
		startForeground(1, notification);
	}

	private BroadcastReceiver receiver_onclick = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter admits only ONCLICK, so this check passes for every broadcast delivered
			// through that registration.
			if (action.equals(ONCLICK)) {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				//震动1s
				vibrator.vibrate(1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}
}
