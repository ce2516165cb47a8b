/*
 * Turns raw touch events into a two-finger gesture: onTouchEvent starts it through onScaleBegin,
 * passes each later move to onScale and stops it through onScaleEnd. The getters expose the focus,
 * span and baseline left by the latest event. Only the pointers at indices 0 and 1 are read, so a
 * third finger is ignored.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view: their focus (midpoint), their span vector and how the
 * span's length changed since the gesture began, or since the last onScale that returned true.
 */
public class MultiTouchGestureDetector {
    public GestureCallback callback;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    /**
     * Overwritten in place by each two-finger event, so a caller holding the getCurrentSpanVector
     * result sees it change.
     */
    public Vector2D currentSpan = new Vector2D();
    /**
     * The baseline span length, and the denominator of getScaleFactor.
     */
    public float previousSpanLength;

    public static class GestureCallback {
        public boolean onScaleBegin(View view, MultiTouchGestureDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchGestureDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, MultiTouchGestureDetector detector) {
        }
    }

    public MultiTouchGestureDetector(GestureCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        boolean lifting = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;
        // Any lifted or cancelled pointer ends the gesture at once, even with two fingers still
        // down. Focus and span are not updated on that event, and a new gesture needs another
        // pointer-down or two-finger move.
        if (inProgress && (lifting || event.getPointerCount() < 2)) {
            inProgress = false;
            callback.onScaleEnd(view, this);
            return true;
        }
        // With no gesture running, single-finger events are declined so the caller can handle
        // them.
        if (event.getPointerCount() < 2) return false;
        focusX = (event.getX(0) + event.getX(1)) / 2;
        focusY = (event.getY(0) + event.getY(1)) / 2;
        // The span points from finger 0 to finger 1: fingers at (100, 200) and (300, 200) give
        // span (200, 0) and focus (200, 200).
        currentSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        if (!inProgress) {
            if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE) {
                // The baseline is set before onScaleBegin, so the factor reads 1 inside that
                // callback; if it returns false, the next qualifying event tries again.
                previousSpanLength = currentSpan.length();
                inProgress = callback.onScaleBegin(view, this);
            }
        } else if (action == MotionEvent.ACTION_MOVE && callback.onScale(view, this)) {
            // The baseline moves only when onScale returns true, so a callback that declines sees
            // later factors measured against the older length. The default onScale returns false,
            // so its factor stays relative to the gesture's start.
            previousSpanLength = currentSpan.length();
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpan;
    }

    /** The span's length now over its length at the gesture's start; 1 without a span. */
    public float getScaleFactor() {
        // A 100 px span widening to 150 px gives 1.5; a zero baseline, both fingers on one spot,
        // yields 1 instead of dividing by zero.
        return previousSpanLength > 0 ? currentSpan.length() / previousSpanLength : 1;
    }
}
