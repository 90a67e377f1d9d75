/*
 * Shows a web page in a WebView, with its titles and URL taken from the intent extras
 * "SuperTitle", "ThisTitle" and "StringURL". The back button in the header, the hardware back key
 * and onBackPressed each step back through the WebView's history first. Only when no history is
 * left do they set the help-screen flag to false and leave. While the screen is resumed, a
 * receiver listens for two connection actions and shows a banner that fades in and is hidden after
 * 2 seconds. Whenever the resources' fontScale is not 1, the activity replaces their configuration
 * with the defaults.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

public class MoreWebViewClientActivity extends AppCompatActivity implements View.OnClickListener {

	Toast toast;

	private String mStringSuperTitle;
	private String mStringThisTitle;
	/**
	 * URL loaded once in onCreate; links clicked later replace the page without changing this
	 * field.
	 */
	private String mStringURL;
	private WebView webView;
	private TextView tvSsuperTitle;
	private TextView thisTitle;
	private TextView moreHelpTextView;
	private RelativeLayout backLayout;
	//StatusChange
	private RelativeLayout mAlertLayout;
	private TextView mAlertText;
	/**
	 * Created when the activity is constructed and used only to post the delayed hide of the alert
	 * banner.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_more_help_webview_client);
		// The flag is set to true here and again in onResume. It is set back to false only on the
		// exit paths that finish the screen.
		SharedPreferencesUtil.setIsHelpActivityShow(true);
		
		thisTitle = (TextView)findViewById(R.id.tv_title);
		backLayout = (RelativeLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		tvSsuperTitle = (TextView)findViewById(R.id.tv_super_title);
		moreHelpTextView = (TextView)findViewById(R.id.tv_more_help);
		moreHelpTextView.setOnClickListener(this);
		mAlertLayout = (RelativeLayout) findViewById(R.id.more_help_webview_alert_layout);
		mAlertText = (TextView) findViewById(R.id.more_help_webview_alert);
		
		Intent intent = getIntent();
		if(intent != null){
			mStringSuperTitle = intent.getStringExtra("SuperTitle");
			mStringThisTitle = intent.getStringExtra("ThisTitle");
			mStringURL = intent.getStringExtra("StringURL");
			thisTitle.setText(mStringThisTitle);
			tvSsuperTitle.setText(mStringSuperTitle);
			webView = (WebView)findViewById(R.id.webView);
			WebChromeClient wvcc = new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// Replaces the title given by the "ThisTitle" extra with the page's own title
					// once the page reports it.
					thisTitle.setText(view.getTitle());
				}
			};
			webView.setWebChromeClient(wvcc);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// 默认处理会取消加载
					super.onReceivedSslError(view, handler, error);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading each link in this same WebView and returning true keeps navigation
					// inside the app and in the WebView's back history, instead of handing the
					// link to an outside browser.
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					super.onPageStarted(view, url, favicon);


				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			// JavaScript is on, and the page is shown in one column, zoomed out to fit the
			// overview, with pinch zoom and zoom buttons turned on.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			//支持将一个大的图片按比例缩小填充到webview中	
			webView.getSettings().setLoadWithOverviewMode(true);
			// 设置此属性，任意比例缩放
			webView.getSettings().setSupportZoom(true);
			//extend the viewport to use "wide viewport"
			webView.getSettings().setUseWideViewPort(true);
			/**
			 * 显示缩放按钮
			 */
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(mStringURL);
		}
	}

	public void showToast(String context) {
		if (toast != null) {
			toast.setText(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast = Toast.makeText(this, context, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(this.getClass().getSimpleName(), 0);
		SharedPreferencesUtil.setIsHelpActivityShow(true);
		// The same "help_page" event is sent both here and in onPause.
		StatisticsHelper.onEvent(this, "help_page");
		StatisticsHelper.UMengTCAgentActivity.onResume(this, this.getClass().getName());
		//StatusChange
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(this.getClass().getSimpleName(), 1);
		StatisticsHelper.onEvent(this, "help_page");
		StatisticsHelper.UMengTCAgentActivity.onPause(this, this.getClass().getName());
		// Matches the registerReceiver call in onResume, so connection broadcasts are handled only
		// while this screen is in the foreground.
		if (mConnectStateReceiver != null) {
			unregisterReceiver(mConnectStateReceiver);
		}
	}
	
	@Override
    public void onBackPressed() {
        // Steps back through the page history; the flag is cleared and the screen closed only when
        // there is no page to go back to.
        if(webView.canGoBack()){              //表示按返回键时的操作
                webView.goBack();                        //后退
        }else{
        		SharedPreferencesUtil.setIsHelpActivityShow(false);
            super.onBackPressed();                        //这是按返回键，后退
    	}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.backLayout:
			// The header back button works like the back key: page history first, then the flag is
			// cleared and the screen closes.
			if(webView.canGoBack()){              //表示按返回键时的操作　
				webView.goBack();                        //后退　　
			}else{
					SharedPreferencesUtil.setIsHelpActivityShow(false);
					MoreWebViewClientActivity.this.finish();
			}
			break;
			case R.id.tv_more_help:
				// Opens MoreWebViewActivity on the help URL string resource, using the lsq_back
				// string for both titles.
				Intent intent = new Intent(MoreWebViewClientActivity.this, MoreWebViewActivity.class);
				intent.putExtra("SuperTitle", getString(R.string.lsq_back));
				intent.putExtra("ThisTitle", getString(R.string.lsq_back));
				intent.putExtra("StringURL", getString(R.string.activity_more_help_url));
				startActivity(intent);
			default:
				break;
		}
	}
	
	///// 该回退方式为手机回退每次点击都是按照浏览器回退的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key is handled here and super is not called for it: the WebView goes back
            // if it can, otherwise the flag is cleared and the screen finishes. Other keys go to
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK){
                    if(webView.canGoBack()){              //表示按返回键时的操作
                            webView.goBack(); 
                    }else{
                    		SharedPreferencesUtil.setIsHelpActivityShow(false);
                            finish();
                    }
                    return false;
            }
            return super.onKeyDown(keyCode, event);
    }



	//StatusChange
	private BroadcastReceiver mConnectStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each of the two actions maps to its own message string; any other action is ignored.
			if (intent.getAction().equals("dialog_reconnect_connect_success")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The banner is updated on the UI thread because it touches views.
						showAlertAnim(getString(R.string.activity_more_connect_success));
					}
				});

			} else if (intent.getAction().equals("dialog_not_found_camera")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showAlertAnim(getString(R.string.activity_more_not_connect));
					}
				});
			}
		}
	};
	/**
	 * Listens for the same two actions that onReceive handles; called on every resume.
	 */
	private void registerReceiver() {
		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction("dialog_reconnect_connect_success");
		stateFilter.addAction("dialog_not_found_camera");
		registerReceiver(mConnectStateReceiver, stateFilter);
	}
	/**
	 * Shows the banner with a fade-in and the given text, and posts a hide 2000 ms later. Each
	 * call posts its own delayed hide.
	 */
	private void showAlertAnim(String state) {
		mAlertLayout.setVisibility(View.VISIBLE);
		setShowAnimation(mAlertLayout);
		mAlertText.setText(state);
		// 2秒后自动隐藏动画
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissAnim();
			}
		}, 2000);
	}

	/**
	 * dismiss动画内部调用方法，自动隐藏
	 */
	private void dismissAnim() {
		// The view is set to GONE first and then given the fade-out animation.
		mAlertLayout.setVisibility(View.GONE);
		setClearAnimation(mAlertLayout);
	}
	/**
	 * 实现视图的淡入淡出
	 */
	public void setShowAnimation(View view) {
		if (view == null) {
			return;
		}
		// A 150 ms fade from alpha 0 to 1; setFillAfter keeps the view fully opaque after it ends.
		AlphaAnimation mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
		mShowAnimation.setDuration(150);
		mShowAnimation.setFillAfter(true);
		view.startAnimation(mShowAnimation);
	}

	/**
	 * 实现视图的淡入淡出
	 */
	public void setClearAnimation(View view) {
		if (view == null) {
			return;
		}
		// The reverse of setShowAnimation: a 150 ms fade from alpha 1 to 0, and fillAfter keeps it
		// transparent.
		AlphaAnimation mShowAnimation = new AlphaAnimation(1.0f, 0.0f);
		mShowAnimation.setDuration(150);
		mShowAnimation.setFillAfter(true);
		view.startAnimation(mShowAnimation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// getResources is called only for what it does to the configuration: it resets the font
		// scale before super handles the change. Its return value is not used.
		if (newConfig.fontScale != 1)// 非默认值
			getResources();
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public Resources getResources() {// 重写方法，使再次获取资源文件时都进行处理
		Resources res = super.getResources();

		if (res.getConfiguration().fontScale != 1) {// 非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();// 设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());

		}
		return res;
	}
}
