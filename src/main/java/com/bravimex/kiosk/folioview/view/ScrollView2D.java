package com.bravimex.kiosk.folioview.view;

/**
 * Named by ApplicationModule only.
 */
public class ScrollView2D {
}
