/*
 * Hosts the app's main screen in a single fragment that depends on region: one fragment for China
 * and another for all other regions. Each time it resumes or gets a new intent it registers itself
 * with the activity status manager. It also handles a two-press back gesture, where a second press
 * within two seconds finishes every activity the manager tracks and ends the process.
 */
package com.solvatix.xiaomocamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.activity.fragment.MoMainFragmentCh;
import com.solvatix.xiaomocamera.activity.fragment.MoMainFragmentEn;
import com.solvatix.xiaomocamera.config.AppConfig;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;

import java.util.ArrayList;

public class MoMainActivity extends BaseActivity {

	private FragmentManager manager;

	private FragmentTransaction transaction;


	private boolean isExit=false;

	@Override
	public void initView() {

	}
	@Override
	public void initData() {
		manager= getSupportFragmentManager();
		// The transaction swaps whatever sits in the root container for the region's fragment, so
		// only one fragment is shown there at a time.
		transaction=manager.beginTransaction();

		boolean isChina= AppConfig.isChina();
		if(isChina){
			transaction.replace(R.id.moMainRootView,new MoMainFragmentCh());
		}else {
			transaction.replace(R.id.moMainRootView,new MoMainFragmentEn());
		}
		transaction.commit();

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once
		// and returns without doing anything else.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivity(this);
		// Resetting isExit here means a first back press made before leaving the screen cannot
		// count as the first half of an exit later.
		this.isExit=false;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.momain_activity;
	}

	/**
	 * 当单例模式启动时触发
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivity(this);

		// Only a flag of exactly 100 shows the energy-saving toast. The value is then overwritten
		// with 0 on the intent held by getIntent(), not on the intent passed in.
		int activityflag=intent.getIntExtra("activityflag",-1);
		if(activityflag==100){
			Toast.makeText(MoMainActivity.this,getResources().getString(R.string.energyconservationstring), Toast.LENGTH_SHORT).show();
			getIntent().putExtra("activityflag",0);

		}

    }
	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * Message 5 is the timeout for the two-press exit: it clears isExit, so a later back press
	 * starts over.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5:
					isExit=false;
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Example: the first press sets isExit, shows a toast and posts message 5 for 2000 ms later. A
	 * second press before that message runs takes the else branch, finishes each tracked activity,
	 * clears the list and calls System.exit(0).
	 */
	private void exit() {
		if(!isExit){
			isExit=true;

			Toast.makeText(getApplicationContext(),R.string.exit, Toast.LENGTH_SHORT).show();

			handler.sendEmptyMessageDelayed(5, 2000);
		}else{/*退出软件*/
			ArrayList<Activity> activities= CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().getActivities();
			for(int i=0;i<activities.size();i++){
				Activity activity=activities.get(i);
				activity.finish();
			}
			CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().clearList();
			System.exit(0);
		}
	}
}
