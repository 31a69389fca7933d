/*
 * Builds an intent with a page's URL in EXTRA_URL and, on create, loads that URL into the layout's
 * WebView, which ButterKnife binds.
 */
package org.solretor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.solretor.R;

/**
 * Shows one web page, given by {@link #buildIntent(Context, String)}.
 */
public class WebDisplayActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    @InjectView(R.id.webview)
    WebView webView;

    /**
     * Puts the URL under EXTRA_URL, the key onCreate reads.
     */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, WebDisplayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks up R.id.webview in it to
        // fill webView.
        setContentView(R.layout.activity_web_display);
        ButterKnife.inject(this);
        // Links on the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
