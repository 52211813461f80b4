package com.bravimex.kiosk.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for the in-app browser that loads every URL inside the same WebView.
 */
public class InAppBrowserClient extends WebViewClient {

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
