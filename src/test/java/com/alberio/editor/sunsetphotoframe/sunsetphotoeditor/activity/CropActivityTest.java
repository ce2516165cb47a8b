/*
 * Drives the crop screen under Robolectric with generated PNG photos. It covers fitting the photo
 * to the hand crop area, keeping the tab strip and pager in step, and tracing, choosing a side,
 * resetting and rotating a hand crop. It also covers saving either kind of crop before the eraser
 * screen opens, the banner, and two static helpers. AsyncTasks are held in a queue, so a test can
 * check the screen before loading work runs and then release it with runBackground.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BitmapLoader;
import unnamed.HandCropView;
import unnamed.ImageHolder;
import unnamed.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    /** AsyncTasks wait here until the test runs them, so "before loading" is a real state. */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() {
        // The holder is static and outlives each activity, so every test starts with it empty.
        ImageHolder.bitmap = null;
        // Each task handed to the executor is only queued, not run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /**
     * Runs tasks in queue order, including any queued while earlier ones run. Idling the main
     * looper afterwards delivers their results to the UI thread.
     */
    private void runBackground() {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG file whose pixel (x, y) is rgb(x, y, 100). */
    private static Uri png(int w, int h) throws Exception {
        // Each pixel encodes its own position, so a cropped pixel's colour tells where it came
        // from: rgb(15, 0, 100) was at (15, 0).
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, Color.rgb(x % 256, y % 256, 100));
            }
        }
        // The size in the name keeps photos of different sizes in separate files.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static CropActivity start(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        if (uri != null) {
            // A null uri leaves out the uri_img extra altogether.
            intent.putExtra("uri_img", uri.toString());
        }
        // setup runs create, start and resume, so the layout and the initial load have happened on
        // return.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        // Arguments are down time, event time, action, x, y and meta state, all in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void trace(View view) {
        // Traces a rectangle from (10, 10) through (100, 10) and (100, 80) to (10, 80): four
        // points.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 80);
        touch(view, MotionEvent.ACTION_MOVE, 10, 80);
        touch(view, MotionEvent.ACTION_UP, 10, 80);
    }

    @Test
    public void openFitsThePhotoToTheHandCropAreaOrCloses() throws Exception {
        // The area is 319 x 210 on the 320 x 470 test screen: a small photo grows by 1.1 steps
        // while the next step stays under 299 x 210, a large one shrinks by 0.9 steps until it fits.
        CropActivity small = start(png(40, 30));
        assertEquals(Arrays.asList(267, 196), Arrays.asList(small.sourceBitmap.getWidth(), small.sourceBitmap.getHeight()));
        // The hand crop view is placed in cropContainer, sized to the fitted bitmap.
        assertEquals(small.cropContainer, small.handCropView.getParent());
        assertEquals(267, small.handCropView.getWidth());
        assertEquals(196, small.cropContainer.getHeight());
        // A photo under 10 pixels a side grows too, a pixel a step at least.
        CropActivity tiny = start(png(5, 4));
        assertEquals(Arrays.asList(215, 196), Arrays.asList(tiny.sourceBitmap.getWidth(), tiny.sourceBitmap.getHeight()));
        // 1000 x 500 is larger than the area in both directions, so it is shrunk to 312 x 153.
        CropActivity large = start(png(1000, 500));
        assertEquals(Arrays.asList(312, 153), Arrays.asList(large.sourceBitmap.getWidth(), large.sourceBitmap.getHeight()));

        ImageHolder.bitmap = null;
        // With no uri extra the screen finishes at once and shows the "Null ..." toast.
        assertTrue(start(null).isFinishing());
        assertTrue(ShadowToast.showedToast("Null ..."));
        // A uri to a file that does not exist also makes the screen finish.
        assertTrue(start(Uri.fromFile(new File("/nonexistent.png"))).isFinishing());
    }

    @Test
    public void tabStripDrivesAndFollowsThePager() throws Exception {
        CropActivity activity = start(png(40, 30));
        View strip = activity.navigationTabStrip;
        // A tap at three quarters of the width lands on the second of the strip's two tabs.
        touch(strip, MotionEvent.ACTION_DOWN, strip.getWidth() * 0.75f, 5);
        touch(strip, MotionEvent.ACTION_UP, strip.getWidth() * 0.75f, 5);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, activity.selectedTab);
        assertEquals(View.GONE, activity.handCropPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.simpleCropPanel.getVisibility());

        // Turning the pager directly must update the tab and the panels too, the opposite
        // direction to the taps above.
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.selectedTab);
        assertEquals(View.VISIBLE, activity.handCropPanel.getVisibility());
        assertEquals(View.GONE, activity.simpleCropPanel.getVisibility());
    }

    @Test
    public void handCropTracesChoosesSideResetsAndRotates() throws Exception {
        CropActivity activity = start(png(40, 30));
        trace(activity.handCropView);
        assertEquals(4, HandCropView.points.size());
        // The third point is (100, 80).
        assertEquals(100f, HandCropView.points.get(2).x, 0f);
        // A tap after the trace picks a side: (200, 150) lies outside the traced rectangle.
        touch(activity.handCropView, MotionEvent.ACTION_DOWN, 200, 150);
        assertFalse(HandCropView.isCropInside());
        // The outside is marked by the fill; the line is stroked on the outline alone.
        List<Path.FillType> strokes = new ArrayList<>();
        activity.handCropView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    strokes.add(path.getFillType());
                }
            }
        });
        assertEquals(Arrays.asList(Path.FillType.WINDING), strokes);
        // (50, 50) is inside the rectangle; a tap picks the side but adds no point, as the count
        // stays 4.
        touch(activity.handCropView, MotionEvent.ACTION_DOWN, 50, 50);
        assertTrue(HandCropView.isCropInside());
        assertEquals(4, HandCropView.points.size());

        HandCropView before = activity.handCropView;
        // Rotating right turns the 267 x 196 bitmap to 196 x 267 and replaces the hand crop view,
        // clearing its points.
        activity.findViewById(R.id.btnRotateRight).performClick();
        assertEquals(Arrays.asList(196, 267), Arrays.asList(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight()));
        assertNotSame(before, activity.handCropView);
        // The unrotated view is gone: the container holds the new one alone.
        assertEquals(1, activity.cropContainer.getChildCount());
        assertEquals(activity.handCropView, activity.cropContainer.getChildAt(0));
        assertEquals(0, HandCropView.points.size());
        // Rotating left turns it back to 267 wide.
        activity.findViewById(R.id.btnRotateLeft).performClick();
        assertEquals(267, activity.sourceBitmap.getWidth());
        trace(activity.handCropView);
        // Reset clears a fresh trace.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals(0, HandCropView.points.size());
    }

    @Test
    public void nextOnHandCropNeedsATraceThenSavesAndOpensTheEraser() throws Exception {
        CropActivity activity = start(png(40, 30));
        ShadowActivity shadow = shadowOf(activity);
        // Next with no trace only shows a snackbar; no dialog opens and no save is queued.
        activity.findViewById(R.id.rlNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", snack.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // The one queued task was started by the simple crop page when the screen opened.
        assertEquals(1, background.size()); // only the simple crop's photo load

        trace(activity.handCropView);
        activity.findViewById(R.id.rlNext).performClick();
        // With a trace, Next shows the loading dialog at once and draws the masked preview before
        // the save runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Bitmap preview = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        // The mask's outline starts at the first traced point, not with a line from the corner.
        assertTrue(shadowOf(preview).getDescription().contains("Path [Point(10.0,10.0,MOVE_TO)"));
        // Releasing the save opens the eraser for result and dismisses the dialog. It also clears
        // the preview bitmap and the traced points.
        runBackground();
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1025, next.requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());
        assertEquals(0, HandCropView.points.size());
    }

    @Test
    public void simpleCropLoadsFramesPerModeAndSavesTheCrop() throws Exception {
        // A 60 x 30 photo makes the square crop differ from the full frame.
        CropActivity activity = start(png(60, 30));
        ShadowActivity shadow = shadowOf(activity);
        activity.viewPager.setCurrentItem(1);
        View square = activity.findViewById(R.id.btnSquare);
        // The mode buttons stay disabled until the photo load completes.
        assertFalse(square.isEnabled());
        // Next before the load does nothing: no screen and no dialog.
        activity.findViewById(R.id.rlNext).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        runBackground();
        assertTrue(activity.imageLoaded);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(square.isEnabled());
        // Each row holds a button id and the expected crop width and height; fit and free keep the
        // whole 60 x 30 frame, and square takes 30 x 30.
        int[][] modes = {{R.id.btnFit, 60, 30}, {R.id.btnFree, 60, 30}, {R.id.btnSquare, 30, 30}};
        for (int[] mode : modes) {
            activity.findViewById(mode[0]).performClick();
            Bitmap crop = activity.cropImageView.getCroppedBitmap();
            assertEquals(Arrays.asList(mode[1], mode[2]), Arrays.asList(crop.getWidth(), crop.getHeight()));
        }

        // Square was clicked last, so the square crop is what gets saved.
        activity.findViewById(R.id.rlNext).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runBackground();
        assertEquals(EraseActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        Bitmap saved = BitmapLoader.loadBitmap(activity);
        assertEquals(30, saved.getWidth());
        // The square is centred in the 60-wide frame, so it starts at x = (60 - 30) / 2 = 15. Its
        // top left is therefore rgb(15, 0, 100), and (29, 29) maps to source (44, 29).
        assertEquals(Color.rgb(15, 0, 100), saved.getPixel(0, 0));
        assertEquals(Color.rgb(44, 29, 100), saved.getPixel(29, 29));
    }

    @Test
    public void bannerCloseViewAndBack() throws Exception {
        CropActivity activity = start(png(40, 30));
        View container = activity.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView banner = (AdView) ((android.view.ViewGroup) container).getChildAt(0);
        assertEquals(activity.getString(R.string.admob_banner), banner.adUnitId);
        assertNotNull(banner.adSize);

        // Closing hides the close button itself.
        activity.findViewById(R.id.rlCloseView).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlCloseView).getVisibility());
        activity.findViewById(R.id.rlBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trimTransparentKeepsTheBoundsOfVisiblePixels() {
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // Built without the lifecycle; trimTransparent works on the bitmap alone.
        CropActivity activity = new CropActivity();
        // A fully transparent bitmap trims to null.
        assertNull(activity.trimTransparent(b));
        b.setPixel(2, 3, Color.RED);
        // Alpha 1 still counts as visible.
        b.setPixel(6, 5, Color.argb(1, 0, 0, 255));
        Bitmap trimmed = activity.trimTransparent(b);
        // The visible pixels span x 2 to 6 and y 3 to 5, so the result is 5 x 3. (2, 3) moves to
        // (0, 0) and (6, 5) moves to (4, 2).
        assertEquals(Arrays.asList(5, 3), Arrays.asList(trimmed.getWidth(), trimmed.getHeight()));
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.argb(1, 0, 0, 255), trimmed.getPixel(4, 2));
    }

    @Test
    public void insideMeansWithinTheClosedOutline() {
        // A U shape: its arms are inside, the notch between them is not.
        List<PointF> u = Arrays.asList(new PointF(0, 0), new PointF(10, 0), new PointF(10, 30), new PointF(20, 30),
                new PointF(20, 0), new PointF(30, 0), new PointF(30, 40), new PointF(0, 40));
        // (5, 10) and (25, 10) sit in the arms, and (15, 35) in the base below the notch.
        assertTrue(HandCropView.isInside(u, 5, 10));
        assertTrue(HandCropView.isInside(u, 25, 10));
        assertTrue(HandCropView.isInside(u, 15, 35));
        // (15, 10) sits in the notch between the arms, and (35, 10) right of the whole shape.
        assertFalse(HandCropView.isInside(u, 15, 10));
        assertFalse(HandCropView.isInside(u, 35, 10));
    }
}
