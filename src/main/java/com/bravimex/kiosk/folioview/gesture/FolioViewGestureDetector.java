/*
 * Combines tap and fling detection with pinch scaling. Every event goes first to a scale detector.
 * While a two-pointer scale is in progress, the event is consumed and not passed to the base
 * detector; otherwise the base detector handles it. It also tracks whether a pointer is down and
 * forwards ACTION_UP to the listener's onUp. The scaling flag is cleared 100 ms after up on the
 * main looper, or at once on the next down, so isScaling still reads true just after a pinch ends.
 */
package com.bravimex.kiosk.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A {@link android.view.GestureDetector} that also feeds every touch event to a
 * {@link FolioViewScaleGestureDetector}.
 */
@Singleton
public class FolioViewGestureDetector extends GestureDetector {
    private FolioViewGestureListener _gestureListener;
    private FolioViewScaleGestureDetector _scaleGestureDetector;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, unless changed through the setter.
     */
    private boolean _dpsHandlingPointer = false;
    private boolean _isScaling = false;
    // One handler is shared so that a pending reset can be removed again on the next down event
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted after each up and removed on each down, so only the reset from the most recent up can
     * still run.
     */
    private Runnable _resetIsScaling = new Runnable() {

        @Override
        public void run() {
            _isScaling = false;

        }
    };

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);

        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // With long-press off, a held finger does not trigger onLongPress on the listener.
        setIsLongpressEnabled(false);

        _gestureListener = listener;
        // The scale detector reports to the same listener as the base detector.
        _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Fed before the isInProgress check so that the check sees the scale state after this
        // event.
        _scaleGestureDetector.onTouchEvent(event);

        // This needs exactly two pointers: if a third finger lands, the count is 3 and the event
        // goes to the base detector.
        if (_scaleGestureDetector.isInProgress() && event.getPointerCount() == 2) {
            _isScaling = true;
            result = true;
        } else {
            result |= super.onTouchEvent(event);
        }

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                _dpsHandlingPointer = true;
                _isScaling = false;
                // Without this, a reset posted by the previous up could fire during a new pinch
                // that starts within 100 ms and clear the flag.
                _mainHandler.removeCallbacks(_resetIsScaling);
                break;
            }
            case MotionEvent.ACTION_UP: {
                result |= _gestureListener.onUp(event);
                _dpsHandlingPointer = false;
                // For 100 ms after lifting, isScaling keeps reporting a pinch that just ended.
                _mainHandler.postDelayed(_resetIsScaling, 100);
                break;
            }
            // No reset is posted here, so _isScaling stays as it is until the next down.
            case MotionEvent.ACTION_CANCEL:
                _dpsHandlingPointer = false;
                break;
        }

        return result;
    }

    /**
     * @return the _dpsHandlingPointer
     */
    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    /**
     * @param _dpsHandlingPointer the _dpsHandlingPointer to set
     */
    public void setDpsHandlingPointer(boolean _dpsHandlingPointer) {
        this._dpsHandlingPointer = _dpsHandlingPointer;
    }

    /**
     * @return the _isScaling
     */
    public boolean isScaling() {
        return _isScaling;
    }
}
