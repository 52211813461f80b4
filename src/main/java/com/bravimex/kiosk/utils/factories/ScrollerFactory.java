package com.bravimex.kiosk.utils.factories;

/**
 * Named by ApplicationModule only.
 */
public class ScrollerFactory {
}
