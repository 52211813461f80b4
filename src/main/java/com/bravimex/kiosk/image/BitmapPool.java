package com.bravimex.kiosk.image;

/**
 * Named by ApplicationModule only.
 */
public class BitmapPool {
}
