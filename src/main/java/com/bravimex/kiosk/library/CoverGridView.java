package com.bravimex.kiosk.library;

/**
 * Named by ApplicationModule only.
 */
public class CoverGridView {
}
