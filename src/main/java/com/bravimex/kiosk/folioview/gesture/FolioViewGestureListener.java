package com.bravimex.kiosk.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.inject.Inject;

/**
 * The folio view's gesture listener: the plain gestures of {@link GestureDetector}, the scale
 * gestures of {@link FolioViewScaleGestureDetector}, and the finger lifting.
 */
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    @Inject
    public FolioViewGestureListener() {
    }

    /**
     * Called by {@link FolioViewGestureDetector} on every ACTION_UP.
     * @return true when the up was consumed.
     */
    public boolean onUp(MotionEvent e) {
        return false;
    }

    /**
     * A pinch is always accepted, so that the detector reports it in progress.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
