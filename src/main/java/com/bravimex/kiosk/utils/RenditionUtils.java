package com.bravimex.kiosk.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected by LibraryViewModel; holds no state.
 */
@Singleton
public class RenditionUtils {
    @Inject
    public RenditionUtils() {
    }
}
