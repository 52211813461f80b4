package com.bravimex.kiosk.webview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.web.DpsWebChromeClient;
import com.bravimex.kiosk.web.WebViewUtils;

import javax.inject.Inject;

/**
 * The viewer's web view: its client injects the event bridge scripts, which report to a
 * {@link DpsWebViewJavascriptInterface}, and its touches pass through a
 * {@link DpsWebViewGestureListener}.
 */
public abstract class DpsAbstractWebView extends WebView {
	/**
	 * The name under which the page reaches the DpsWebViewJavascriptInterface (the webview/*.js
	 * scripts use it).
	 */
	static final String JS_INTERFACE_NAME = "DpsWebViewBridge";

	@Inject
	WebViewUtils _webViewUtils;

	private final GestureDetector _gestureDetector;

	/**
	 * @param webOverlayId the id of the web overlay shown, or null
	 */
	protected DpsAbstractWebView(Context context, String webOverlayId) {
		super(context);
		MainApplication.getApplication().getApplicationGraph().inject(this);

		setWebViewClient(new DpsWebViewClient());
		setWebChromeClient(new DpsWebChromeClient());
		_webViewUtils.applyViewerConfig(this);
		addJavascriptInterface(
			new DpsWebViewJavascriptInterface(new JavascriptEventToViewerGesture(), webOverlayId),
			JS_INTERFACE_NAME);

		final DpsWebViewGestureListener gestureListener = new DpsWebViewGestureListener(this);
		_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return gestureListener.onDown(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return gestureListener.onSingleTapConfirmed(e);
			}
		});
	}

	/**
	 * Loads the view's content.
	 * @return true when loading started
	 */
	public abstract boolean loadContent();

	/**
	 * Called by the DpsWebViewClient once a page has finished and its scripts are injected.
	 */
	public void onPageFinished() {
		DpsLog.d(DpsLogCategory.WEBVIEW, "Page ready: %s", getUrl());
	}

	/**
	 * A shown view takes touches only while it is enabled.
	 */
	public boolean isUserInteractionEnabled() {
		return isEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the gesture listener's onDown decides whether this view takes the touch
		boolean taken = _gestureDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !taken) {
			return false;
		}
		super.onTouchEvent(event);
		return true;
	}
}
