/*
 * Holds two empty nested classes with no members or behavior.
 */
package com.bravimex.kiosk.content.overlays.binding;

/**
 * Named by ApplicationModule only.
 */
public class OverlayActionTasks {
    public static class OpenLinkActionTask {
    }

    public static class ParallelActionTask {
    }
}
