/*
 * Tests WebViewActivity started with a page URL in its "url" extra. The WebView loads that URL,
 * and a call through the page's "control" JavaScript bridge opens a full-screen pager of images.
 * Without a network, a retry view replaces the page. Robolectric's WebView records loaded URLs
 * without fetching them, so the loopback page need not exist.
 */
package com.solvatix.xiaomocamera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.solvatix.xiaomocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = "http://127.0.0.1:1/page/article101.html";

    private WebViewActivity start() {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PAGE)).setup().get();
    }

    @Test
    public void showsThePageAndItsImagesFullScreenFromTheJsBridge() throws Exception {
        WebViewActivity activity = start();
        WebView web = activity.findViewById(R.id.mWebView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("control");
        // Called by reflection because only the method's name and signature are known here; index
        // 1 of two image URLs.
        bridge.getClass().getMethod("showImage", int.class, String[].class).invoke(bridge, 1, new String[]{"http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"});
        // Runs what the bridge call posted to the main looper before the pager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at the index passed to showImage.
        assertEquals(1, pager.getCurrentItem());
        activity.onPageSelected(0);
        // Selecting a page is passed back to the page as a slideTo call with that index.
        assertEquals("javascript:slideTo(0)", shadowOf(web).getLastLoadedUrl());
        activity.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void withoutNetworkTheRetryViewShowsInsteadOfThePage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webNoNet).getVisibility());
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl());
        activity.findViewById(R.id.webChongXin).performClick();
        // Still offline, the retry click loads nothing either.
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
