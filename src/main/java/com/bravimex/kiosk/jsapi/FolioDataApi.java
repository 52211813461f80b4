package com.bravimex.kiosk.jsapi;

/**
 * Named by ApplicationModule only.
 */
public class FolioDataApi {
}
