package com.bravimex.kiosk.placeholder;

/**
 * Named by ApplicationModule only.
 */
public class SdcardBrowserActivity {
}
