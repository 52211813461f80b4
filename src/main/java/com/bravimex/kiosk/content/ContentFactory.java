package com.bravimex.kiosk.content;

/**
 * Named by ApplicationModule only.
 */
public class ContentFactory {
}
