/*
 * A touch listener that lets a view be pinched, rotated and dragged. Each touch event goes first
 * to a MultiTouchGestureDetector, whose ScaleListener turns multi-finger changes into a
 * TransformState. applyState then applies that state in a fixed order: pivot move, translation,
 * clamped scale, then rotation. Single-pointer drags are handled in onTouch itself, which tracks
 * one active pointer and skips the drag while the detector reports a gesture in progress. The
 * enable flags and scale limits are read on each event, so changes take effect on the next gesture
 * step.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class  ImageTransformListener implements View.OnTouchListener {
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;
    public float minScale = 0.5f;
    public float maxScale = 10.0f;
    public float lastTouchX;
    public float lastTouchY;

    public MultiTouchGestureDetector gestureDetector;

    public class TransformState {
        public float scale;
        public float rotation;
        public float translateX;
        public float translateY;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }

    /**
     * Shifts the angle by at most one full turn, so 190 becomes -170 and -200 becomes 160, while
     * values within [-180, 180] pass through unchanged.
     */
    public static float normalizeAngle(float angle) {
        // Normalizar de -180 a 180
        if (angle > 180.0f) angle -= 360.0f;
        else if (angle < -180.0f) angle += 360.0f;
        return angle;
    }

    /**
     * Transiciona o estado
     * 
     * @param t new state
     */
    public final void applyState(View view, TransformState t) {
        // The pivot moves first, with the view's position kept, so the scale and rotation below
        // happen around the gesture focus rather than the old pivot.
        setPivotKeepingPosition(view, t.pivotX, t.pivotY);
        // The offset goes through translateBy, which maps it through the view's current matrix
        // before adding it to the translation.
        translateBy(view, t.translateX, t.translateY);

            // The scale is relative: a current scale of 2 with a factor of 1.1 gives 2.2. The
            // result is clamped into [minScaleLimit, maxScaleLimit], so 12 with a max of 10
            // becomes 10, and both axes get the same value.
            float newScale = view.getScaleX() * t.scale;
            newScale = Math.max(t.minScaleLimit, Math.min(t.maxScaleLimit, newScale));
            view.setScaleX(newScale);
            view.setScaleY(newScale);

        // Rotation is also relative: the delta is added to the current rotation and the sum is
        // normalized, so 170 plus 20 gives 190, which is stored as -170.
        float newRotation = view.getRotation() + t.rotation;
        view.setRotation(normalizeAngle(newRotation));
    }

    /**
     * Turns detector callbacks into TransformStates. onScaleBegin records the focus point and span
     * vector that each onScale step is measured against.
     */
    public class ScaleListener extends MultiTouchGestureDetector.GestureCallback {
        public Vector2D rotationTracker = new Vector2D();
        public float focusX;
        public float focusY;

        @Override
        public boolean onScaleBegin(View view, MultiTouchGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // The starting span vector stays as the reference, and onScale measures the angle from
            // it to the current span.
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchGestureDetector detector) {
            TransformState t = new TransformState();
            // A disabled part gets its neutral value (scale 1, rotation 0, zero translation), so
            // applyState leaves it as it is, apart from the scale clamp.
            t.scale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            t.rotation = rotationEnabled ? Vector2D.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0.0f;
            t.translateX = translationEnabled ? detector.getFocusX() - focusX : 0.0f;
            t.translateY = translationEnabled ? detector.getFocusY() - focusY : 0.0f;
            // The pivot is the focus captured at gesture start, not the current focus.
            t.pivotX = focusX;
            t.pivotY = focusY;
            t.minScaleLimit = minScale;
            t.maxScaleLimit = maxScale;

            applyTransform(ImageTransformListener.this, view, t);
            return false;
        }
    }

    public static void applyTransform(ImageTransformListener listener, View view, TransformState newState) {
        listener.applyState(view, newState);
    }

    /**
     * Changing only the pivot would shift a scaled or rotated view on screen. The method maps the
     * view's local origin through the matrix before and after the change and subtracts the
     * difference from the translation, so the origin stays put; if the origin moves from (10, 10)
     * to (14, 7), translation drops by (4, -3). It returns early when the pivot is already the
     * requested one.
     */
    public static void setPivotKeepingPosition(View view, float newPivotX, float newPivotY) {
        if (view.getPivotX() == newPivotX && view.getPivotY() == newPivotY) return;

        float[] pointBefore = {0, 0};
        view.getMatrix().mapPoints(pointBefore);

        view.setPivotX(newPivotX);
        view.setPivotY(newPivotY);

        float[] pointAfter = {0, 0};
        view.getMatrix().mapPoints(pointAfter);

        float dx = pointAfter[0] - pointBefore[0];
        float dy = pointAfter[1] - pointBefore[1];
        view.setTranslationX(view.getTranslationX() - dx);
        view.setTranslationY(view.getTranslationY() - dy);
    }

    /**
     * mapVectors applies the matrix's scale and rotation but not its translation, so an offset in
     * the view's own coordinates becomes a parent-space offset; at scale 2, a 5-pixel delta moves
     * the view 10 pixels.
     */
    public static void translateBy(View view, float dx, float dy) {
        float[] delta = new float[]{dx, dy};
            view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    // === Estado do gesto ===
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    // === Listener ===
    public ImageTransformListener() {
        // ScaleListener is an inner class, so it reads this instance's enable flags and scale
        // limits.
        gestureDetector = new MultiTouchGestureDetector(new ScaleListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees the event first, so the isInProgress check below is made after it has
        // handled this event.
        gestureDetector.onTouchEvent(v, event);
        // The touched view is raised above its siblings, and the parent is asked to lay out again.
        v.bringToFront();
        v.getParent().requestLayout();

        // With translation disabled, drag tracking is skipped, but the event is still consumed and
        // the detector has already handled scale and rotation.
        if (!translationEnabled) return true;

        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // At ACTION_DOWN only one pointer is down, so index 0 is the finger to follow.
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns -1 when the active pointer is not in this event, for
                // example after ACTION_UP set it to INVALID_POINTER_ID, and the move is then
                // ignored.
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float xPos = event.getX(pointerIndex);
                    float yPos = event.getY(pointerIndex);

                    // Só arrasta se NÃO estiver a escalar ao mesmo tempo
                    if (!gestureDetector.isInProgress()) {
                        // lastTouchX and lastTouchY are not updated here. Event coordinates are
                        // relative to the view, and once the view moves by this difference the
                        // finger sits over the same local point again, so the down position stays
                        // the anchor.
                        float dx = xPos - lastTouchX;
                        float dy = yPos - lastTouchY;
                        translateBy(v, dx, dy);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer's index is packed into the action bits; a second finger
                // lifting gives index 1.
                int pointerIndexUp = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerIdUp = event.getPointerId(pointerIndexUp);
                if (pointerIdUp == activePointerId) {
                    // When the followed finger lifts, tracking passes to another one (index 1 if
                    // index 0 lifted, else index 0), and the anchor resets to that finger so the
                    // view does not jump.
                    int newPointerIndex = pointerIndexUp == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }
}
