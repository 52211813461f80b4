package com.bravimex.kiosk.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides useful functions for working with {@link WebView}s
 */
@Singleton
public class WebViewUtils {

	@Inject
	public WebViewUtils() {
	}

    /**
	 * Configures the given webView to do what the App needs.
      */
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public void applyViewerConfig(WebView webView) {
		webView.getSettings().setDomStorageEnabled(true);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The database path is only set below KitKat
            File dir = webView.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webView.getSettings().setDatabasePath(dir.getPath());
        }
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
	}
	
}
