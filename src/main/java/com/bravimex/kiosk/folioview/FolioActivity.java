package com.bravimex.kiosk.folioview;

/**
 * Named by ApplicationModule only.
 */
public class FolioActivity {
}
