/*
 * Robolectric tests of StickerView's handles and dragging. The sticker is set up so its content
 * centre sits at (200, 220) in parent coordinates. Hit tests take parent coordinates, while drag()
 * turns parent points into the view's own coordinates before dispatching them. The delete, edit,
 * scale and rotate handles only respond once the view is focusable; otherwise a touch on the
 * content moves the sticker.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private FrameLayout parent;
    private StickerView sticker;

    /** A 100x50 sticker centred in a 400x400 view placed 20 px down in its parent. */
    @Before
    public void setUp() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        sticker = new StickerView(RuntimeEnvironment.getApplication(), true);
        parent.addView(sticker);
        sticker.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), true);
        // The view is 400x400 and laid out 20 px down, so the 100x50 content spans (150, 195) to
        // (250, 245) in the parent.
        sticker.layout(0, 20, 400, 420);
    }

    /** Drags from (x0, y0) to (x1, y1), in parent coordinates; returns whether the view took it. */
    private boolean drag(float x0, float y0, float x1, float y1) {
        // Subtracts the 20 px top offset because events reach the view in its own coordinates.
        // Only the result of the down event is returned, since that decides whether the view takes
        // the gesture.
        boolean taken = sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0 - 20, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1 - 20, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1 - 20, 0));
        return taken;
    }

    private static void assertRect(float l, float t, float r, float b, RectF rect) {
        assertEquals(l, rect.left, 0.5f);
        assertEquals(t, rect.top, 0.5f);
        assertEquals(r, rect.right, 0.5f);
        assertEquals(b, rect.bottom, 0.5f);
    }

    @Test
    public void hitTestsUseParentCoordinates() {
        assertRect(150, 195, 250, 245, sticker.getContentRect());
        // Worked points: delete is at the top-left corner; (255, 190) is 5 px off the top-right
        // corner and still hits edit; scale is at the bottom-right and rotate at the bottom-left.
        // The content centre is not delete, and (250, 175), 20 px above the corner, misses edit.
        assertTrue(sticker.hitDelete(150, 195));
        assertTrue(sticker.hitEdit(255, 190));
        assertTrue(sticker.hitScale(250, 245));
        assertTrue(sticker.hitRotate(150, 245));
        assertFalse(sticker.hitDelete(200, 220));
        assertFalse(sticker.hitRotate(150, 195));
        assertFalse(sticker.hitEdit(250, 175));
    }

    @Test
    public void bodyDragMovesAndTouchesElsewherePassThrough() {
        // (10, 30) lies outside the content, so the view refuses it and the parent gets the touch.
        // The body drag by (30, 10) shifts the rect from (150, 195) to (180, 205).
        assertFalse(drag(10, 30, 50, 50));
        assertTrue(drag(200, 220, 230, 230));
        assertRect(180, 205, 280, 255, sticker.getContentRect());
    }

    @Test
    public void handlesWorkOnlyWhenFocused() {
        // Unfocused, the rotate corner is just the body: it moves.
        drag(150, 244, 160, 244);
        assertRect(160, 195, 260, 245, sticker.getContentRect());
        sticker.setFocusable(true);
        // Rotate: the bottom left corner (-50, 25) from the centre turned 90 degrees to (-25, -50).
        drag(160, 245, 185, 170);
        assertRect(185, 170, 235, 270, sticker.getContentRect());
        // Re-rendering an edited text keeps the place and turn.
        sticker.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), false);
        assertRect(185, 170, 235, 270, sticker.getContentRect());
    }

    @Test
    public void scaleAndDeleteHandles() {
        sticker.setFocusable(true);
        // The bottom-right corner is at (50, 25) from the centre (200, 220). Dragged to (300,
        // 270), it is at (100, 50), which doubles the size around the same centre to 200x100.
        drag(250, 245, 300, 270);
        assertRect(100, 170, 300, 270, sticker.getContentRect());
        // The edit handle is taken but changes nothing (the editor answers it).
        assertTrue(drag(300, 170, 350, 200));
        assertRect(100, 170, 300, 270, sticker.getContentRect());
        // A tap on the top-left corner removes the sticker from its parent.
        drag(100, 170, 100, 170);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void applyColorKeepsAlpha() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.argb(128, 255, 0, 0));
        sticker.setBitmap(bitmap, true);
        // Only the colour channels become blue. The half-transparent pixel keeps alpha 128, the
        // transparent one stays at 0, and the bitmap passed in is left unchanged, so the tint goes
        // to a separate bitmap in the field.
        sticker.applyColor(Color.BLUE);
        Bitmap tinted = sticker.bitmap;
        assertEquals(Color.argb(128, 0, 0, 255), tinted.getPixel(0, 0));
        assertEquals(0, Color.alpha(tinted.getPixel(1, 0)));
        assertEquals(Color.argb(128, 255, 0, 0), bitmap.getPixel(0, 0));
    }
}
