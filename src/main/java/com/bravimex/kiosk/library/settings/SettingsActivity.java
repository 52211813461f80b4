package com.bravimex.kiosk.library.settings;

/**
 * Named by ApplicationModule only.
 */
public class SettingsActivity {
}
