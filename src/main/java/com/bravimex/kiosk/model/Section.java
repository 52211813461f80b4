package com.bravimex.kiosk.model;

/**
 * Named by ApplicationModule only.
 */
public class Section {
}
