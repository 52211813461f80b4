package com.bravimex.kiosk.content.overlays;

/**
 * Named by ApplicationModule only.
 */
public class SlideshowAnimator {
}
