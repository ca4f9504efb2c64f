/*
 * Fills the screen with a bare WebView under its default settings and loads the url string extra
 * of the starting intent.
 */
package com.dalnetra.weather.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the "url" extra. */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
