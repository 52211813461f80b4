/*
 * Shows the URI from the launching intent's data in a full-screen WebView, with InAppBrowserClient
 * handling navigation and DpsWebChromeClient the chrome callbacks. Fields are injected first so
 * _webViewUtils can apply the viewer configuration before the page loads.
 */
package com.bravimex.kiosk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.bravimex.kiosk.web.DpsWebChromeClient;
import com.bravimex.kiosk.web.WebViewUtils;
import com.bravimex.kiosk.webview.InAppBrowserClient;

import javax.inject.Inject;

/**
 * The in-app browser: shows the intent's data URI and keeps the links it follows inside.
 */
public class WebViewActivity extends Activity {
    @Inject
    WebViewUtils _webViewUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);

        WebView webView = new WebView(this);
        webView.setWebViewClient(new InAppBrowserClient());
        webView.setWebChromeClient(new DpsWebChromeClient());
        _webViewUtils.applyViewerConfig(webView);
        setContentView(webView);
        // The intent must carry data; getData() is dereferenced without a check.
        webView.loadUrl(getIntent().getData().toString());
    }
}
