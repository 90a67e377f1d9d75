/*
 * Shows one web page full-window under a title bar. The titles and the URL come from the starting
 * intent, and the bar's title follows the page's own title once it loads. A shared-preferences
 * flag is set while the screen is open and is cleared only when the screen is left through back.
 * Both the system back key and the bar's back area go through onBackPressed, which first walks
 * back through the page history.
 */
package com.solvatix.xiaomocamera.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvatix.xiaomocamera.R;
import com.solvatix.xiaomocamera.util.sensor.SharedPreferencesUtil;

/**
 * Shows the page of the "StringURL" extra under the titles "SuperTitle" (back) and "ThisTitle"; links open
 * in the page, back steps through its history first.
 */
public class MoreWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_help_webview_client);
        // Cleared again in onBackPressed when the screen is left.
        SharedPreferencesUtil.setIsHelpActivityShow(true);
        Intent intent = getIntent();
        final TextView thisTitle = (TextView) findViewById(R.id.tv_title);
        thisTitle.setText(intent.getStringExtra("ThisTitle"));
        ((TextView) findViewById(R.id.tv_super_title)).setText(intent.getStringExtra("SuperTitle"));
        findViewById(R.id.tv_more_help).setVisibility(View.GONE);
        findViewById(R.id.backLayout).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                thisTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView and returns true, so no other app is asked to
                // open it.
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(intent.getStringExtra("StringURL"));
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while there is history; only at the first page is the flag cleared
        // and the activity closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            SharedPreferencesUtil.setIsHelpActivityShow(false);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
