/*
 * Enumerates three named marketplaces plus NONE for when no marketplace applies.
 */
package com.bravimex.kiosk.library.model;

public enum Marketplace {
    AMAZON,
    GOOGLE,
    SAMSUNG,
    NONE;
}
