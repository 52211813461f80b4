package com.bravimex.kiosk.webview;

/**
 * Receives the touch events that the page's event bridge reports.
 */
public interface JavascriptEventHandler {

	/**
	 * @param type the DOM event type (touchstart, touchmove, touchend, touchcancel)
	 * @param x page position of the touch
	 * @param y page position of the touch
	 * @param width width of the page's viewport
	 * @param height height of the page's viewport
	 * @param consumed true when the page takes the touch itself
	 */
	void onJSEvent(String type, int x, int y, int width, int height, boolean consumed);

	/**
	 * @return true when the page may scroll by (deltaX, deltaY) for the touch at (x, y).
	 */
	boolean canScroll(int x, int y, int deltaX, int deltaY);
}
