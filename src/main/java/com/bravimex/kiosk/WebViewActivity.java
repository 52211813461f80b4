package com.bravimex.kiosk;

import android.app.Activity;
import android.net.Uri;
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

    private WebView _webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);

        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        _webView = new WebView(this);
        _webView.setWebViewClient(new InAppBrowserClient());
        _webView.setWebChromeClient(new DpsWebChromeClient());
        _webViewUtils.applyViewerConfig(_webView);
        setContentView(_webView);
        _webView.loadUrl(uri.toString());
    }

    @Override
    public void onBackPressed() {
        if (_webView != null && _webView.canGoBack()) {
            _webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (_webView != null) {
            _webView.destroy();
        }
        super.onDestroy();
    }
}
