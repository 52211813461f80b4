package com.bravimex.kiosk.content.overlays.web;

import android.content.Context;

import com.bravimex.kiosk.analytics.overlays.OverlayTracker;
import com.bravimex.kiosk.foliomodel.WebviewOverlay;
import com.bravimex.kiosk.foliomodel.parser.OverlayType;
import com.bravimex.kiosk.webview.DpsAbstractWebView;

/**
 * A web view overlay of an article. It stays hidden until its content is loaded, so that a tap
 * on it loads the overlay's page.
 */
public class WebOverlayView extends DpsAbstractWebView {
	private final WebviewOverlay _folioOverlay;
	private final OverlayTracker _tracker;

	public WebOverlayView(Context context, WebviewOverlay folioOverlay) {
		super(context, folioOverlay.id);
		_folioOverlay = folioOverlay;
		_tracker = new OverlayTracker(folioOverlay.id, OverlayType.WEBVIEW);
		setVisibility(INVISIBLE);
	}

	/**
	 * Shows the overlay and loads its uri.
	 * @return false when the overlay has no uri
	 */
	@Override
	public boolean loadContent() {
		if (_folioOverlay.uri == null) {
			return false;
		}
		setVisibility(VISIBLE);
		loadUrl(_folioOverlay.uri.toString());
		return true;
	}

	public WebviewOverlay getFolioOverlay() {
		return _folioOverlay;
	}

	public OverlayTracker getTracker() {
		return _tracker;
	}
}
