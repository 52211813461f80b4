package com.bravimex.kiosk.analytics.overlays;

/**
 * Named by ApplicationModule only.
 */
public class VideoOverlayTracker {
}
