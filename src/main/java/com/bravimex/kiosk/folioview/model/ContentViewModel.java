package com.bravimex.kiosk.folioview.model;

/**
 * Named by ApplicationModule only.
 */
public class ContentViewModel {
}
