package com.bravimex.kiosk.folioview.gesture;

import android.view.MotionEvent;

/**
 * Gestures offered to a view inside the folio view: onDown decides whether the view takes the
 * touch, a confirmed tap follows, and allowScroll says how much of a scroll the view takes.
 */
public interface OnGestureListener {

    boolean onDown(MotionEvent e);

    boolean onSingleTapConfirmed(MotionEvent e);

    /**
     * @return the part of the delta this listener takes.
     */
    Vector2D allowScroll(Vector2D delta);

    /**
     * Takes no touch, no tap and no scroll; subclasses override what they handle.
     */
    public static class SimpleOnGestureListener implements OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public Vector2D allowScroll(Vector2D delta) {
            return new Vector2D(0, 0);
        }
    }

    public static class Vector2D {
        public int x;
        public int y;

        public Vector2D(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
