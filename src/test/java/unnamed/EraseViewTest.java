/*
 * Robolectric tests for EraseView's flood-style region clear, its restore brush and its stroke
 * undo/redo stacks, plus BitmapScaler's aspect-preserving fit. Every test builds the view through
 * view(), which sets offset 0 and enables touch, so touch points map to the same bitmap pixels,
 * and reads results from the view's own working bitmap field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EraseViewTest {

    static EraseView view(Bitmap b) {
        EraseView v = new EraseView(RuntimeEnvironment.getApplication());
        v.setImageBitmap(b);
        v.setOffset(0);
        v.setTouchEnabled(true);
        return v;
    }

    static int px(EraseView v, int x, int y) {
        // Reads the view's working copy, not the bitmap passed in, because the edits land on the
        // working copy.
        return v.bitmap.getPixel(x, y);
    }

    @Test
    public void regionTakesPixelsJoinedAndWithinThresholdOfTheTouchedOne() {
        // Row 0: base, +10, +11, wall, base; row 1: base everywhere but the wall.
        int base = Color.rgb(100, 100, 100);
        Bitmap b = Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(base);
        b.setPixel(1, 0, Color.rgb(110, 100, 90));
        b.setPixel(2, 0, Color.rgb(100, 111, 100));
        b.setPixel(3, 0, Color.BLACK);
        b.setPixel(3, 1, Color.BLACK);
        EraseView v = view(b);
        // The threshold is inclusive and applies per channel. The pixel differing by 10 in red and
        // blue is cleared; the one differing by 11 in green is kept. Column 4 lies behind the
        // black wall in column 3, so the fill from (0, 1) cannot reach it.
        v.setThreshold(10);
        v.clearRegion(0, 1);
        assertEquals(0, px(v, 0, 0));
        assertEquals(0, px(v, 1, 0));
        assertEquals(0, px(v, 2, 1));
        assertEquals(Color.rgb(100, 111, 100), px(v, 2, 0));
        assertEquals(base, px(v, 4, 0));
    }

    @Test
    public void restoreTakesTheOriginalOnlyWithinTheRadius() {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        EraseView v = view(b);
        // The working copy is cleared to transparent, so any red found afterwards must have come
        // from the original through restore mode 4.
        v.bitmap.eraseColor(0);
        v.setMODE(4);
        v.setRadius(3);
        // With radius 3 at (10, 10): (13, 10) is at distance 3 and is restored, (12, 12) is at
        // about 2.83 and is restored, and (13, 12) is at about 3.61 and stays clear. The brush is
        // a disc that includes its edge.
        v.brush(10, 10);
        assertEquals(Color.RED, px(v, 13, 10));
        assertEquals(Color.RED, px(v, 12, 12));
        assertEquals(0, px(v, 13, 12));
    }

    /**
     * A down and up at the same point is one stroke, and so one undo step.
     */
    static void stroke(EraseView v, float x) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void undoAndRedoWalkTheStepsInOrderAndANewStepDropsTheRedos() {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        EraseView v = view(b);
        v.setMODE(1);
        v.setRadius(2);
        stroke(v, 5);
        stroke(v, 20);
        // Trace: the first undo removes the stroke at 20 only. Two more undos remove the stroke at
        // 5, and the third has nothing left, so it does nothing. Redo brings back the stroke at 5.
        // The new stroke at 35 empties the redo stack, so the next redo does nothing and 20 stays
        // red. The last undo removes only the stroke at 35.
        v.undo();
        assertEquals(0, px(v, 5, 10));
        assertEquals(Color.RED, px(v, 20, 10));
        v.undo();
        v.undo();
        assertEquals(Color.RED, px(v, 5, 10));
        v.redo();
        stroke(v, 35);
        v.redo();
        assertEquals(Color.RED, px(v, 20, 10));
        v.undo();
        assertEquals(Color.RED, px(v, 35, 10));
        assertEquals(0, px(v, 5, 10));
    }

    @Test
    public void scalerFitsTheBoxKeepingTheAspect() {
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // A 100x50 bitmap fitted to 300x300 scales by 3, giving 300x150. Fitted to 400x100, the
        // height limits it to a scale of 2, giving 200x100.
        assertEquals(150, BitmapScaler.scaleBitmap(b, 300, 300).getHeight());
        assertEquals(200, BitmapScaler.scaleBitmap(b, 400, 100).getWidth());
    }
}
