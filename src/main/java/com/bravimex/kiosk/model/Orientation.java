/*
 * The two page orientations; each has its own preview width and image.
 */
package com.bravimex.kiosk.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
