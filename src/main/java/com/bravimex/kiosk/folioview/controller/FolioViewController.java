package com.bravimex.kiosk.folioview.controller;

/**
 * Named by ApplicationModule only.
 */
public class FolioViewController {
}
