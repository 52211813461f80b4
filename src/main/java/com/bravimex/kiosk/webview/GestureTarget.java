package com.bravimex.kiosk.webview;

public enum GestureTarget {
	/**
	 * Gesture is associated with some webview.
	 */
	WEBVIEW,
	/**
	 * Gesture is associated with folio, not webview.
	 */
	CENTRAL,
	/**
	 * Unknown gesture target.
	 * This enum is used if one needs to go through the process of determining an associated view.
	 */
	UNKNOWN;
}
