package com.bravimex.kiosk.analytics;

/**
 * Where a clicked URL is opened: in the in-app web viewer or by an external activity.
 */
public enum UrlDestination {
    IN_WEB_VIEWER,
    EXTERNAL
}
