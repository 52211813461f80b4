/*
 * Wraps the platform ScaleGestureDetector so that pinches reach a FolioViewGestureListener, whose
 * onScaleBegin always accepts them.
 */
package com.bravimex.kiosk.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * The scale detector fed by {@link FolioViewGestureDetector}.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {

    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);
    }
}
