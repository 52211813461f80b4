package com.bravimex.kiosk.foliomodel.parser;

/**
 * Overlay types, as analytics reports them.
 */
public enum OverlayType {
    WEBVIEW
}
