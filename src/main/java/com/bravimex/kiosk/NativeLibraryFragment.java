package com.bravimex.kiosk;

/**
 * Named by ApplicationModule only.
 */
public class NativeLibraryFragment {
}
