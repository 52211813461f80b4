package com.bravimex.kiosk.folioview.toc;

/**
 * Named by ApplicationModule only.
 */
public class TocListView {
}
