/*
 * Robolectric tests for the background eraser. Each test saves a 100x50 crop, red on its left half
 * and blue on its right, through BitmapSaver, builds the activity, and then drives the static
 * canvasView and previewView directly with touch events and seek-bar progress. The activity holds
 * its views and sourceBitmap in static fields, so open clears sourceBitmap before each build and
 * every test starts without a bitmap left by an earlier one. Results are read as pixels of
 * canvasView's bitmap. Undo, redo and Next wait on the main looper because their work is posted
 * back to it.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.BitmapSaver;
import unnamed.EraseView;
import unnamed.ImageTransformListener;

@RunWith(RobolectricTestRunner.class)
public class EraseActivityTest {
    /**
     * Set by open; each call replaces it.
     */
    EraseActivity activity;

    /** Saves a 100x50 crop, red on the left and blue on the right, and opens the eraser on it. */
    void open(boolean fromEdit) {
        Bitmap crop = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        crop.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++) for (int y = 0; y < 50; y++) crop.setPixel(x, y, Color.BLUE);
        // Writes the crop where the activity loads it from. The no-crop test deletes cache file
        // cropped.png to make it absent.
        BitmapSaver.save(RuntimeEnvironment.getApplication(), crop);
        EraseActivity.sourceBitmap = null;
        // fromEdit selects what Next does: true returns a result, false opens the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseActivity.class).putExtra("fromEdit", fromEdit);
        activity = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    void seek(int id, int progress) {
        activity.<SeekBar>findViewById(id).setProgress(progress);
    }

    /** action 0 down, 1 up, 2 move. */
    static void touch(View v, int action, float x, float y) {
        // Coordinates go straight to the view, in its own space, with no window offset added.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void draw(int action, float x, float y) {
        // canvasView is static, so these helpers need no activity reference.
        touch(EraseActivity.canvasView, action, x, y);
    }

    static int pixel(int x, int y) {
        return EraseActivity.canvasView.bitmap.getPixel(x, y);
    }

    @Test
    public void opensTheSavedCropFittedToTheImageArea() {
        open(false);
        View area = activity.findViewById(R.id.mainRel);
        Bitmap shown = EraseActivity.canvasView.bitmap;
        // The crop is scaled uniformly by the smaller fit ratio. For example, a 300x400 area gives
        // min(3, 8) = 3 and a 300x150 bitmap.
        float scale = Math.min(area.getWidth() / 100f, area.getHeight() / 50f);
        assertEquals(Math.round(100 * scale), shown.getWidth());
        assertEquals(Math.round(50 * scale), shown.getHeight());
        assertEquals(Color.BLUE, pixel(shown.getWidth() - 1, 0));
        // EraseView.original keeps an unedited copy, which restore later paints back.
        assertTrue(EraseView.original.sameAs(shown));
        // The preview stays hidden until restore is chosen.
        assertEquals(View.GONE, EraseActivity.previewView.getVisibility());
    }

    @Test
    public void withoutASavedCropTheScreenCloses() {
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png").delete();
        EraseActivity.sourceBitmap = null;
        activity = Robolectric.buildActivity(EraseActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("No Image Found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraseDragClearsTheRadiusAtTheOffsetFromTheFinger() {
        open(false);
        click(R.id.llErase);
        seek(R.id.radiusSeekBar, 0);   // radius 10
        seek(R.id.offsetSeekBar, 320); // brush 20 px above the finger
        // Down at (40, 80) and a move to (80, 80) clear a 10 px band along y = 60, which is 20 px
        // above the finger.
        draw(0, 40, 80);
        draw(2, 80, 80);
        draw(1, 80, 80);
        assertEquals(0, pixel(30, 60));
        assertEquals(0, pixel(60, 60));
        assertEquals(0, pixel(80, 50));
        // x = 29 lies just outside the radius around (40, 60). The finger point (40, 80) stays red
        // because the brush is offset.
        assertEquals(Color.RED, pixel(29, 60));
        assertEquals(Color.RED, pixel(40, 80));
    }

    @Test
    public void autoEraseClearsTheTouchedColourRegion() {
        open(false);
        click(R.id.llAutoErase);
        seek(R.id.thresholdSeekBar, 0); // threshold 10
        seek(R.id.offsetSeekBar1, 300); // no offset
        int w = EraseActivity.canvasView.bitmap.getWidth(), h = EraseActivity.canvasView.bitmap.getHeight();
        // Touching red at (5, 5) clears the red region down to the bottom-left corner.
        draw(0, 5, 5);
        assertEquals(0, pixel(0, h - 1));
        // Three pixels on either side of the middle column separate the cleared red from the kept
        // blue.
        assertEquals(0, pixel(w / 2 - 3, h / 2));
        assertEquals(Color.BLUE, pixel(w / 2 + 3, h / 2));
    }

    @Test
    public void restoreBringsBackTheOriginalUnderTheBrush() {
        open(false);
        click(R.id.llErase);
        // Progress 300 means no offset, since 320 gave 20 px, so the brush sits under the finger.
        seek(R.id.offsetSeekBar, 300);
        draw(0, 40, 40);
        click(R.id.llRestore);
        assertEquals(View.VISIBLE, EraseActivity.previewView.getVisibility());
        draw(0, 40, 40);
        // Restore on the same spot paints the original red back over the erased pixel.
        assertEquals(Color.RED, pixel(40, 40));
    }

    @Test
    public void zoomDragsTheImageArea() {
        open(false);
        click(R.id.llZoom);
        View area = activity.findViewById(R.id.mainRel);
        assertTrue(shadowOf(area).getOnTouchListener() instanceof ImageTransformListener);
        // In zoom mode the area's transform listener takes the touches, and a 20 px drag in x
        // moves the area by 20.
        touch(area, 0, 10, 10);
        touch(area, 2, 30, 10);
        touch(area, 1, 30, 10);
        assertEquals(20, area.getTranslationX(), 0.01);
    }

    @Test
    public void undoAndRedoWalkTheStrokesBehindTheDialog() throws Exception {
        open(false);
        click(R.id.llErase);
        seek(R.id.offsetSeekBar, 300);
        draw(0, 40, 40);
        click(R.id.llUndo);
        // Undo shows a dialog while its step is computed on another thread.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForPixel(Color.RED);
        click(R.id.llRedo);
        waitForPixel(0);
    }

    /** The step runs on the UI thread once the dialog's thread posts it. */
    void waitForPixel(int expected) throws InterruptedException {
        // Polls about five seconds, 250 times 20 ms, and then asserts, so a timeout fails with the
        // last pixel seen.
        for (int i = 0; i < 250 && pixel(40, 40) != expected; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(expected, pixel(40, 40));
    }

    @Test
    public void nextWritesTheTrimmedResultAndOpensTheEditorOrReturnsIt() {
        open(false);
        // Everything except one green pixel is cleared, so trimming leaves a 1x1 image.
        EraseActivity.canvasView.bitmap.eraseColor(0);
        EraseActivity.canvasView.bitmap.setPixel(5, 7, Color.GREEN);
        click(R.id.rlNext);
        // Advances the looper clock by 2 s, so work that Next posted with a delay runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivityNew.class.getName(), edit.getComponent().getClassName());
        File file = new File(activity.getCacheDir(), "erased.png");
        assertEquals(Uri.fromFile(file), edit.getData());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(1, saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(0, 0));

        // The second run takes the fromEdit path: result OK, finish, and no new screen started.
        open(true);
        click(R.id.rlNext);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toolButtonsTintTheActiveToolAndOpenItsPanel() {
        open(false);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        click(R.id.llAutoErase);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlOffsetThresh).getVisibility());
        click(R.id.llErase);
        assertEquals(View.GONE, activity.findViewById(R.id.rlOffsetThresh).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlOffsetRadius).getVisibility());
        // The active tool icon is tinted colorPrimary with SRC_ATOP, and the inactive ones
        // ic_grey.
        assertEquals(new PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_ATOP),
                activity.<ImageView>findViewById(R.id.ivErase).getColorFilter());
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(R.color.ic_grey), PorterDuff.Mode.SRC_ATOP),
                activity.<ImageView>findViewById(R.id.ivAutoErase).getColorFilter());
        click(R.id.rlBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trimBitmapCutsToTheContentAndKeepsAnEmptyBitmap() {
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        b.setPixel(2, 3, Color.RED);
        b.setPixel(6, 5, Color.BLUE);
        // The bounding box of non-transparent pixels spans x 2..6 and y 3..5, giving 5x3, so the
        // blue pixel at (6, 5) moves to (4, 2).
        Bitmap t = EraseActivity.trimBitmap(b);
        assertEquals(5, t.getWidth());
        assertEquals(3, t.getHeight());
        assertEquals(Color.BLUE, t.getPixel(4, 2));
        Bitmap empty = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // With no visible pixel, the same bitmap instance is returned rather than a new empty one.
        assertSame(empty, EraseActivity.trimBitmap(empty));
    }
}
