package com.bravimex.kiosk.content.overlays;

/**
 * Provided as a singleton by ApplicationModule.
 */
public class AnimatorSetFactory {
    public AnimatorSetFactory() {
    }
}
