package com.bravimex.kiosk.library.operation;

/**
 * Named by ApplicationModule only.
 */
public class FolioParse {
}
