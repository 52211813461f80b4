package com.bravimex.kiosk.webview;

/**
 * Keeps which {@link GestureTarget} the current touch belongs to: a touch the page consumes
 * belongs to the web view, any other to the viewer (CENTRAL).
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler {
	private volatile GestureTarget _gestureTarget = GestureTarget.UNKNOWN;

	@Override
	public void onJSEvent(String type, int x, int y, int width, int height, boolean consumed) {
		if ("touchstart".equals(type)) {
			// a new touch: its target is decided afresh
			_gestureTarget = consumed ? GestureTarget.WEBVIEW : GestureTarget.CENTRAL;
		} else if (consumed) {
			// the page took the touch on the way
			_gestureTarget = GestureTarget.WEBVIEW;
		}
	}

	@Override
	public boolean canScroll(int x, int y, int deltaX, int deltaY) {
		return _gestureTarget == GestureTarget.WEBVIEW;
	}

	public GestureTarget getGestureTarget() {
		return _gestureTarget;
	}
}
