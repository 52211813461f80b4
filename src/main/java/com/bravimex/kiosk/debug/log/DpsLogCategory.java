package com.bravimex.kiosk.debug.log;

/**
 * The categories the app logs under; each one is the log tag of its messages.
 */
public enum DpsLogCategory {
    JS_BRIDGE,
    FOLIO_PROCESSING,
    AUTHENTICATION,
    PREVIEW_IMAGES,
    WEBVIEW,
    PDF,
    ANALYTICS,
    OPERATIONS,
    LOGGING
}
