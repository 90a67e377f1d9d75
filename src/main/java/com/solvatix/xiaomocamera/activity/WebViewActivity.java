/*
 * Shows the page named by the "url" intent extra in a WebView and lays a full-screen image pager
 * over it when the page's JavaScript asks. The page calls showImage on the "control" bridge; the
 * activity stores the index and URLs and posts message 1 to a main-thread handler, which builds a
 * MyViewPager adapter and shows the pager, and each page change calls slideTo back in the page. An
 * accelerometer listener, registered in onResume and unregistered in onPause, drives orientation
 * callbacks that rotate the visible PhotoView after a one-second settle. onResume also picks
 * between the WebView and the no-network panel, whose two buttons retry the load or open Wi-Fi
 * selection.
 */
package com.solvatix.xiaomocamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.solvatix.xiaomocamera.CurrentActivityStatusManager;
import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.statistics.StatisticsHelper;
import com.solvatix.xiaomocamera.util.MoNetUtils;
import com.solvatix.xiaomocamera.util.sensor.ChangeOrientationHandler;
import com.solvatix.xiaomocamera.util.sensor.OrientationSensorListener;
import com.solvatix.xiaomocamera.util.sensor.ScreenOrientationType;
import com.solvatix.xiaomocamera.zzcode.utils.apputils.BaseActivity;
import com.solvatix.xiaomocamera.zzcode.utils.image.ShowNetImg;
import com.tendcloud.tenddata.TCAgent;

public class WebViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ChangeOrientationHandler.ChangeOrientationListener, View.OnClickListener {

    private WebView webView;
    private String url;
    private ProgressBar webviewActivityPb;
    private RelativeLayout webNoNet;
    private TextView webChongXin;
    private TextView webDisCamera;
    private ViewPager viewPager;
    /**
     * Image URLs and start position written by the JavaScript bridge and read by the handler when
     * it builds the pager adapter.
     */
    private String[] strs;
    private int index;
    /**
     * Runs on the main thread, so the bridge can hand over view work. Each message 1 builds a
     * fresh adapter from the current strs and index and jumps to index, e.g. index 2 opens on the
     * third image.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            switch (flag) {
                case 1:
                    if (strs != null) {
                        viewPager.setVisibility(View.VISIBLE);
                        MyViewPager myViewPager = new MyViewPager(WebViewActivity.this, index, strs);
                        viewPager.setAdapter(myViewPager);
                        viewPager.setCurrentItem(index);
                    }

                    break;
            }
        }
    };
    /**
     * Sensor objects are rebuilt by initSensor on every onResume and the listener is unregistered
     * in onPause and onDestroy.
     */
    private Sensor sensor;
    private SensorManager sm;
    private OrientationSensorListener listener;
    /**
     * Receives orientation events from the listener and also runs the delayed rotation runnables.
     */
    private Handler mhandler;
    /**
     * Page currently shown by the pager, set in setPrimaryItem; it stays null until the pager has
     * shown a page, and the rotation callbacks do nothing while it is null.
     */
    private PhotoView mPhotoView;
    /**
     * Orientation last acted on; compared in each callback so repeated reports of one orientation
     * are ignored.
     */
    private ScreenOrientationType mLastScreenOrientationType;

    @Override
    public void initView() {
        webView= (WebView) findViewById(R.id.mWebView);
        ImageView webBackButtonImageView= (ImageView) findViewById(R.id.webBackButtonImageView);
        webBackButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        webNoNet = (RelativeLayout) findViewById(R.id.webNoNet);
        webChongXin = (TextView) findViewById(R.id.webChongXin);
        webDisCamera = (TextView) findViewById(R.id.webDisCamera);

    }

    @Override
    public void initData() {
        // The WebView loads this value later; the retry button will not load while it is null.
        url = getIntent().getStringExtra("url");
        viewPager.setOnPageChangeListener(this);
        webChongXin.setOnClickListener(this);
        webDisCamera.setOnClickListener(this);

    }

    /**
     * 给WeB赋值
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The progress bar is looked up here rather than in initView, so page callbacks below rely
        // on initWebView having run first.
        webviewActivityPb = (ProgressBar) findViewById(R.id.webviewActivityPb);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInteration to page scripts as window.control, so the page can call
        // control.showImage(...).
        webView.addJavascriptInterface(new JsInteration(), "control");
        WebSettings webseting = webView.getSettings();
        webseting.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // A full load reveals the WebView and hides the no-network panel, even if onResume
                // had shown the panel.
                if (progress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    webNoNet.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Every link is loaded in this same WebView and true is returned, so navigation never
            // leaves the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            // Shows the bar on each page start and onPageFinished hides it, so the bar tracks
            // loads, including in-page navigations.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                int webvisibility = webviewActivityPb.getVisibility();
                if (webvisibility == View.GONE) {
                    webviewActivityPb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int webvisibility = webviewActivityPb.getVisibility();
                if (webvisibility == View.VISIBLE) {
                    webviewActivityPb.setVisibility(View.GONE);
                }

            }
        });
        webView.loadUrl(url);
    }

    /**
     * Methods annotated with JavascriptInterface run on a WebView thread rather than the UI
     * thread, so showImage only stores data and posts a message.
     */
    public class JsInteration {
        @JavascriptInterface
        public void showImage(int index, String[] strs) {
            // An empty array leaves the state alone and no pager is opened.
            if (strs.length != 0) {
                WebViewActivity.this.index = index;
                WebViewActivity.this.strs = strs;
                // Message 1 makes the handler build and show the pager on the main thread.
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_activity_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first so no queued showImage message runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        sm.unregisterListener(listener);
        handler=null;
    }

    private void initSensor() {
        // The type is reset on each resume so the first landscape or reverse report after resuming
        // triggers a rotation.
        mLastScreenOrientationType = ScreenOrientationType.PORTRAIT;//reset default to portrait
        mhandler = new ChangeOrientationHandler(this);
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mhandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is reported to the status manager and both statistics helpers, and the sensor
        // stops so no orientation events arrive while paused.
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnPause(getClass().getSimpleName(),0);
        StatisticsHelper.UMengTCAgentActivity.onPause(WebViewActivity.this, getClass().getName());
        sm.unregisterListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentActivityStatusManager.getCurrentActivityStatusManagerInfo().setActivityOnResume(getClass().getSimpleName(),0);
        // Page-view and event statistics are sent on every resume, not only on first display.
        TCAgent.onPageStart(WebViewActivity.this, getResources().getString(R.string.details_activity));
        boolean netWorkStates = MoNetUtils.getNetWorkStates(this);
        boolean wifiConnect = MoNetUtils.isWifiConnect(this);
        StatisticsHelper.onEvent(WebViewActivity.this, "ugc_details_page");
        StatisticsHelper.UMengTCAgentActivity.onResume(WebViewActivity.this, getClass().getName());
        // The Wi-Fi button appears only when both MoNetUtils checks return true; nothing here
        // hides it again.
        if (netWorkStates && wifiConnect){
            webDisCamera.setVisibility(View.VISIBLE);
        }
        // A new handler and listener are created before registering, so the listener from the last
        // pause is not reused.
        initSensor();
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            // When getNetWorkStates returns false the WebView is shown and loaded; the getUrl
            // check keeps later resumes from reloading a page that has already started loading.
            boolean mobileConnected = MoNetUtils.getNetWorkStates(this);
            if (!mobileConnected) {
                webView.setVisibility(View.VISIBLE);
                webNoNet.setVisibility(View.GONE);
                if (webView.getUrl() == null) {
                    initWebView();
                }
            } else {
                webView.setVisibility(View.GONE);
                webNoNet.setVisibility(View.VISIBLE);
            }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the page in step with the pager by calling the page's slideTo function, e.g.
        // swiping to page 3 runs "javascript:slideTo(3)".
        webView.loadUrl("javascript:slideTo(" + position + ")");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void portrait(final ScreenOrientationType type) {
        // The four orientation callbacks share one pattern: record the new type, wait one second,
        // and rotate only if no other orientation arrived meanwhile. For example, landscape then
        // portrait within a second leaves mLastScreenOrientationType as portrait, so the landscape
        // runnable skips and only the 0-degree rotation applies.
        if (mPhotoView == null || mLastScreenOrientationType == type) {
            return;
        } else {
            mLastScreenOrientationType = type;
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLastScreenOrientationType == type) {
                        //设置竖屏动画
                        mPhotoView.setPivotX(mPhotoView.getWidth() / 2);
                        mPhotoView.setPivotY(mPhotoView.getHeight() / 2);
                        mPhotoView.setRotationTo(0);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void landScape(final ScreenOrientationType type) {
        if (mPhotoView == null || mLastScreenOrientationType == type) {
            return;
        } else {
            mLastScreenOrientationType = type;
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLastScreenOrientationType == type) {
                        //设置横屏动画
                        mPhotoView.setPivotX(mPhotoView.getWidth() / 2);
                        mPhotoView.setPivotY(mPhotoView.getHeight() / 2);
                        mPhotoView.setRotationTo(90);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void reversePortrait(final ScreenOrientationType type) {
        if (mPhotoView == null || mLastScreenOrientationType == type) {
            return;
        } else {
            mLastScreenOrientationType = type;
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLastScreenOrientationType == type) {
                        //设置反向动画
                        mPhotoView.setPivotX(mPhotoView.getWidth() / 2);
                        mPhotoView.setPivotY(mPhotoView.getHeight() / 2);
                        mPhotoView.setRotationTo(180);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void reverseLandscape(final ScreenOrientationType type) {
        if (mPhotoView == null || mLastScreenOrientationType == type) {
            return;
        } else {
            mLastScreenOrientationType = type;
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLastScreenOrientationType == type) {
                        //设置反向动画
                        mPhotoView.setPivotX(mPhotoView.getWidth() / 2);
                        mPhotoView.setPivotY(mPhotoView.getHeight() / 2);
                        mPhotoView.setRotationTo(270);
                    }
                }
            }, 1000);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.webChongXin:
                // Retry loads only when getNetWorkStates returns false and a url was passed;
                // otherwise a toast is shown, chosen by whether the Wi-Fi button is visible.
                if (!MoNetUtils.getNetWorkStates(this) && url != null) {
                    initWebView();

                } else {
                    if (webDisCamera.getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, R.string.discamera_connectnet, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.chongxin_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.webDisCamera:
                Intent intent = new Intent();
                // Launches the system Wi-Fi picker through its action string.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open image pager and only finishes the activity when the pager is
        // already hidden.
        int viewPagerVisibility = viewPager.getVisibility();
        if (viewPagerVisibility == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Adapter with one PhotoView per image URL; views are created on demand and removed in
     * destroyItem.
     */
    public class MyViewPager extends PagerAdapter {

        private final String[] strs;
        private final Context context;

        /**
         * The index argument is not stored; the start page is set by the handler through
         * setCurrentItem.
         */
        public MyViewPager(Context context, int index, String[] strs) {
            this.context = context;
            this.strs = strs;
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            final PhotoView photoView = new PhotoView(context);
            // Tapping an image hides the whole pager and returns to the page.
            photoView.setOnTouchViewListener(new TouchViewInterface() {
                @Override
                public void clickView() {
                    viewPager.setVisibility(View.GONE);
                }
            });
            photoView.setBackgroundColor(Color.BLACK);
            ViewGroup parent = (ViewGroup) photoView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(photoView);
            // Passes the URL for this position and the new view to ShowNetImg.showUrl.
            ShowNetImg.showUrl(strs[position], photoView);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return photoView;

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the page ViewPager reports as primary so the orientation callbacks rotate
            // the image the user is looking at.
            mPhotoView= (PhotoView) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
