package com.bravimex.kiosk.library;

import android.content.Context;

import com.bravimex.kiosk.jsapi.LibraryApiMediator;
import com.bravimex.kiosk.webview.DpsAbstractWebView;

/**
 * The library page: assets/library/index.html, talking to the app through a
 * {@link LibraryApiMediator} (window.JsApi).
 */
public class HtmlLibraryView extends DpsAbstractWebView {
	private static final String LIBRARY_URL = "file:///android_asset/library/index.html";

	public HtmlLibraryView(Context context) {
		super(context, null);
		addJavascriptInterface(new LibraryApiMediator(this), "JsApi");
	}

	@Override
	public boolean loadContent() {
		loadUrl(LIBRARY_URL);
		return true;
	}
}
