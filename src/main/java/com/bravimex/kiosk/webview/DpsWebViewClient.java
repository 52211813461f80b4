/*
 * Steers link loads inside the app's WebViews and injects JavaScript bridge scripts from the app's
 * assets into each page. Link clicks are either blocked, turned into in-app navigation through
 * NavigationController, or left to the WebView. On every non-blank page start an early bridge
 * script is evaluated, and on finish three more scripts follow before the hosting
 * DpsAbstractWebView is told the page is ready.
 */
package com.bravimex.kiosk.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.folioview.controller.NavigationController;
import com.bravimex.kiosk.utils.NetworkUtils;
import com.bravimex.kiosk.utils.UriUtils;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class DpsWebViewClient extends WebViewClient {

	@Inject
	NetworkUtils _networkUtils;
	@Inject
	NavigationController _navigationController;



	public DpsWebViewClient() {
		// Fields are filled from the application graph here, so NetworkUtils and
		// NavigationController are set before any WebView callback arrives.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
		Uri uri = Uri.parse(urlString);
		boolean doOverride = false;

		// The resolvability check runs first, so an unresolvable link is swallowed even when its
		// scheme is navto or goto.
		if(!UriUtils.isResolvableUri(uri,_networkUtils)) {
			DpsLog.d(DpsLogCategory.WEBVIEW,"shouldOverrideUrlLoading TRUE for: %s",urlString);
			doOverride = true;
		} else if("navto".equalsIgnoreCase(uri.getScheme())) {
			_navigationController.handleNavToUri(uri);
			// navto and goto links never load in the WebView; the navigation controller handles
			// them instead, and only the last branch lets the WebView load.
			doOverride = true;
		} else if("goto".equalsIgnoreCase(uri.getScheme())) {
			_navigationController.handleGoToUri(uri);
			doOverride = true;
		} else {
			DpsLog.d(DpsLogCategory.WEBVIEW,"shouldOverrideUrlLoading FALSE for: %s",urlString);
		}

		return doOverride;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		DpsLog.e(DpsLogCategory.WEBVIEW,"Received Error [\"%d: %s\"] for url: %s",errorCode,description,failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view,String url, Bitmap favicon) {
		// about:blank loads are skipped, so loading a blank page injects nothing.
		if( !url.equals("about:blank") ){
			DpsLog.d(DpsLogCategory.WEBVIEW,"onPageStarted for url: %s",url);
			injectJavascript(view,readFile(view, "webview/adobe_event_bridge_early.js"));
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		
		DpsLog.d(DpsLogCategory.WEBVIEW,"onPageFinished for url: %s",url);

		if( !url.equals("about:blank") ){
			// The placeholder in the bridge script becomes "true" only below Jelly Bean, e.g. API
			// 15 gives "true" and API 16 gives "false".
			injectJavascript(
				view,
				readFile(view,"webview/adobe_event_bridge.js")
					.replace(
						"VALUE_FROM_JAVA__IS_API_15",
						Boolean.toString(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)));
			// These scripts are injected after the bridge, in this order, before the view's own
			// onPageFinished runs; the cast that follows needs the view to be a
			// DpsAbstractWebView.
			injectJavascript(view,readFile(view,"webview/adobedps_walk_dom_elements.js"));
			injectJavascript(view,readFile(view,"webview/adobedps_new_windows.js"));
			((DpsAbstractWebView)view).onPageFinished();
		}
	}

	@SuppressLint("NewApi")
	private void injectJavascript(WebView view, String javascript) {
		// Below KitKat scripts run as a javascript: URL; from KitKat on evaluateJavascript is used
		// with no callback, so any script result is dropped.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			view.loadUrl("javascript:" + javascript);
		} else {
			// this api call is only supported API 19 and above.
			view.evaluateJavascript(javascript,null);
		}
	}
	
	/**
	 * Reads a UTF-8 asset into a string, and on an IOException logs it and returns null. The
	 * Closer closes the stream whether or not reading succeeded.
	 */
	private String readFile(WebView view, String fileName){
		String fileContents = null;
		Closer closer = Closer.create();
        try {
        	InputStream inputStream = view.getContext().getAssets().open(fileName);
        	inputStream = closer.register(inputStream);
			fileContents = CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8));
        } catch (IOException e) {
        	DpsLog.e(DpsLogCategory.WEBVIEW,e,"Cannot read %s",fileName);
        } finally {
            	try {
            		closer.close();
            	} catch (IOException e) { 
            		// errors while closing the stream are ignored
            	}
        }

		return fileContents;
	}
}
