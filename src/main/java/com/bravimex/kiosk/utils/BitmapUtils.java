package com.bravimex.kiosk.utils;

/**
 * Named by ApplicationModule only.
 */
public class BitmapUtils {
}
