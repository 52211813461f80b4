package com.bravimex.kiosk.webview;

/**
 * Named by ApplicationModule only.
 */
public class InAppBrowserFragment {
}
