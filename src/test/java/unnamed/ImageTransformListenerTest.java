/*
 * Tests ImageTransformListener's two-finger pinch, which scales and turns the touched view, and
 * its angle wrapping. fingers() builds a two-pointer event with finger 0 fixed at the origin, so
 * the span vector between the fingers is simply (x1, y1).
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageTransformListenerTest {

    /** Fingers at (0, 0) and (x1, y1). */
    static MotionEvent fingers(int action, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 keeps the default id 0 and coordinates (0, 0); only the second finger is set.
        props[1].id = 1;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchScalesClampedAndTurnsTheViewByTheSpanAngle() {
        View v = new View(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(v);
        ImageTransformListener l = new ImageTransformListener();
        // The pointer index shifted left by 8 marks index 1 as the finger going down. This start
        // span is 100 long, pointing along x at 0 degrees.
        l.onTouch(v, fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 0));
        // Span 200 along y: 200 / 100 gives a scale of 2, and the angle goes from 0 to 90 degrees.
        l.onTouch(v, fingers(MotionEvent.ACTION_MOVE, 0, 200));
        assertEquals(2, v.getScaleX(), 1e-3);
        assertEquals(90, v.getRotation(), 1e-3);
        // The ratio 2000 / 100 = 20 is clamped to 10. The span is still 90 degrees from the start
        // vector, yet the view ends at 180, so each move adds its angle to the rotation the view
        // already has.
        l.onTouch(v, fingers(MotionEvent.ACTION_MOVE, 0, 2000));
        assertEquals(10, v.getScaleX(), 1e-3);
        assertEquals(180, v.getRotation(), 1e-3);
    }

    @Test
    public void normalizeAngleWrapsOnceIntoHalfTurns() {
        // One wrap of 360 is applied: 190 becomes -170 and -190 becomes 170, while 180 itself is
        // kept rather than turned into -180.
        assertEquals(-170, ImageTransformListener.normalizeAngle(190), 0);
        assertEquals(170, ImageTransformListener.normalizeAngle(-190), 0);
        assertEquals(180, ImageTransformListener.normalizeAngle(180), 0);
    }
}
