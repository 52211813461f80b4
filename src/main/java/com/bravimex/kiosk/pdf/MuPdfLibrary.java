package com.bravimex.kiosk.pdf;

/**
 * Named by ApplicationModule only.
 */
public class MuPdfLibrary {
}
