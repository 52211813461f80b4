package com.bravimex.kiosk.analytics;

/**
 * Named by ApplicationModule only.
 */
public class OmnitureTracker {
}
