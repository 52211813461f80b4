package com.bravimex.kiosk.content.overlays.binding;

/**
 * Named by ApplicationModule only.
 */
public class OverlayBindingActionService {
}
