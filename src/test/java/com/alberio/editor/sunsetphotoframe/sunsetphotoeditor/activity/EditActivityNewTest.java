/*
 * Robolectric tests that drive the photo editor activity from outside: each test writes or names a
 * photo, builds the activity with that Uri, then works through its public fields, callbacks and
 * views, and checks the sticker children, the frame, the toolbar title and the GPUImage filter
 * chain. The helpers all share the activity held in field a, so open must run before click, pick,
 * pickAsset, touch, lastSticker or chain. Most helpers drain the main looper after acting.
 * Background work such as saving or blurring is polled with await, because its result only shows
 * once it has been posted back to the UI thread.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import unnamed.AdjustFragment;
import unnamed.ColorAdapter;
import unnamed.EditToolsFragment;
import unnamed.FileNameConstants;
import unnamed.FontAdapter;
import unnamed.ImageTransformListener;
import unnamed.StickerView;
import unnamed.TextColorAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class EditActivityNewTest {
    /**
     * Robolectric's application, used for the cache directory, the activity manager, intents and
     * permission grants.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity under test. open(Uri) replaces it, and every helper below reads it.
     */
    EditActivityNew a;

    @Before
    public void setUp() {
        // GPUImageView needs OpenGL ES 2; FilterTask waits on a GL thread that never draws here, so
        // each task gets its own thread and later tasks don't queue behind it.
        ConfigurationInfo ci = new ConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0 in the reqGlEsVersion encoding, with the major version in the
        // high 16 bits.
        ci.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            // Daemon threads let the test JVM exit even while a task is still blocked waiting on
            // the GL thread.
            t.setDaemon(true);
            return t;
        }));
    }

    /** Opens the editor as the eraser does: its PNG in the cache, passed as a file Uri. */
    EditActivityNew open() throws Exception {
        File file = new File(app.getCacheDir(), FileNameConstants.CACHE_FILE_NAME);
        // A solid blue 200x100 photo. The first test checks that touchImage shows it at this same
        // 200 px width.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument, so the cached file is lossless.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return open(Uri.fromFile(file));
    }

    EditActivityNew open(Uri uri) {
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out before tests read their sizes.
        a = Robolectric.buildActivity(EditActivityNew.class, new Intent(app, EditActivityNew.class).setData(uri)).setup().get();
        // Runs whatever the activity posted to the main looper during startup, before any test
        // looks at the views.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about five seconds, and returns quietly on
        // timeout. Callers assert on the result or use it afterwards, so a timeout still fails the
        // test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling on each round lets results posted from worker threads reach the UI.
            idle();
        }
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks the row of the recycler's adapter at the given position. */
    static void pick(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates and binds a fresh holder rather than clicking a laid-out child, so a position
        // that is off screen can still be clicked. View type 0 is used for every row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        idle();
    }

    void pickAsset(String path) {
        // An unknown path gives position -1, so the name must be one that the current tool put in
        // assetList.
        pick(a.selectRecycler, Arrays.asList(a.assetList).indexOf(path));
    }

    /** Sends one event to the activity at (x, y) in photoLayout coordinates. */
    void touch(int action, float x, float y) {
        int[] at = new int[2];
        // dispatchTouchEvent on the activity takes window coordinates, so photoLayout's window
        // offset is added to turn photoLayout coordinates into window ones.
        a.photoLayout.getLocationInWindow(at);
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0));
    }

    void tap(float x, float y) {
        // A down and an up with no move in between. Two calls in a row count as a double tap in
        // the text-panel test.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    StickerView lastSticker() {
        // Reads only the topmost child and returns null when it is not a StickerView.
        View v = a.photoLayout.getChildAt(a.photoLayout.getChildCount() - 1);
        return v instanceof StickerView ? (StickerView) v : null;
    }

    List<GPUImageFilter> chain() {
        // The cast needs an active adjustment or effect. With none, the view holds a plain
        // GPUImageFilter and this cast throws.
        return ((GPUImageFilterGroup) a.gpuImageView.getFilter()).getFilters();
    }

    static float value(Object filter, String field) {
        // Reads a private float field of a filter by name. A wrong name fails the test with a
        // reflection error.
        return ReflectionHelpers.<Float>getField(filter, field);
    }

    static Bitmap bitmap(ImageView v) {
        // Any drawable other than a BitmapDrawable throws ClassCastException here.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void opensThePhotoOnASquareCanvasOverTheDefaultFrameAndDragsItBelowTheStickers() throws Exception {
        open();
        assertEquals(200, bitmap(a.touchImage).getWidth());
        assertTrue(shadowOf(a.touchImage).getOnTouchListener() instanceof ImageTransformListener);
        // A sticker is added first, so the drag below shows the photo still moving while a sticker
        // lies on top.
        a.onToolSelected("EditSticker");
        pickAsset("stickers/thumb_sticker_1.png");
        StickerView sticker = lastSticker();
        // The point (5, 5) lies on the photo, not on the sticker, so moving 20 px in x shifts
        // touchImage by 20.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 25, 5);
        idle();
        assertEquals(20, a.touchImage.getTranslationX(), 1e-3);
        // Drawn in child order: the frame, then the photo, then the sticker.
        View photo = a.touchImage;
        // touchImage may sit inside wrapper views. The loop climbs to its ancestor that is a
        // direct child of photoLayout, so child indices can be compared.
        while (photo.getParent() != a.photoLayout) {
            photo = (View) photo.getParent();
        }
        assertTrue(a.photoLayout.indexOfChild(a.frameImage) < a.photoLayout.indexOfChild(photo));
        assertTrue(a.photoLayout.indexOfChild(photo) < a.photoLayout.indexOfChild(sticker));
        // The delta compares the packed ARGB ints as numbers, which allows small shifts in the low
        // colour bytes after decoding.
        assertEquals(Color.rgb(0xFF, 0x70, 0x43), bitmap(a.frameImage).getPixel(5, 5), 0x030303);
        // The canvas is a square whose side equals the screen width.
        assertEquals(a.screenWidth, a.canvasLayout.getWidth());
        assertEquals(a.screenWidth, a.canvasLayout.getHeight());

        // Makes Robolectric's decoder return no bitmap for unreadable input, so the missing file
        // below takes the error path.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Builds a second activity on a file that does not exist; this replaces a.
        open(Uri.fromFile(new File(app.getCacheDir(), "missing.png")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Couldn't handle this image"));
        // With no panels bound, Back leaves the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabsOfferAdjustmentsAndTools() throws Exception {
        open();
        // Two pages: adjustments on page 0 and tools on page 1, in the same order as the fragments
        // in the manager.
        assertEquals(2, a.vp.getAdapter().getCount());
        AdjustFragment adjust = (AdjustFragment) a.getSupportFragmentManager().getFragments().get(0);
        // View tags carry the same action names that are passed to onAdjustSelected and
        // onToolSelected.
        adjust.getView().findViewWithTag("AdjustContrast").performClick();
        assertEquals(View.VISIBLE, a.sliderLayout.getVisibility());
        assertEquals("Contrast", a.toolbarTi.getText().toString());
        EditToolsFragment tools = (EditToolsFragment) a.getSupportFragmentManager().getFragments().get(1);
        tools.getView().findViewWithTag("EditSticker").performClick();
        // Choosing a tool hides the slider and fills assetList with that tool's strip.
        assertEquals(View.GONE, a.sliderLayout.getVisibility());
        assertTrue(Arrays.asList(a.assetList).contains("stickers/snap_1.png"));
    }

    @Test
    public void endingADragStoresTheValueAndSetsTheFilterChain() throws Exception {
        open();
        a.onAdjustSelected("AdjustExplo");
        // Progress 6 is the neutral exposure and is shown as 0: the label is the progress minus 6.
        assertEquals(6, a.slider.getProgress());
        assertEquals("0", a.sliderValue.getText().toString());
        assertEquals("Exposure", a.toolbarTi.getText().toString());
        a.slider.setProgress(12);
        // setProgress alone commits nothing. The stored value and the filter change only when the
        // stop-tracking callback runs, and it is reached here through SeekBar's private listener
        // field.
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(a.slider, "mOnSeekBarChangeListener").onStopTrackingTouch(a.slider);
        assertEquals(12, a.currentExposure);
        assertEquals("6", a.sliderValue.getText().toString());
        // Progress 12 gives gamma 0.4 and progress 0 gives 1.6, as the next test shows, so each
        // step lowers gamma by 0.1.
        assertEquals(0.4f, value(chain().get(0), "gamma"), 1e-6);
    }

    @Test
    public void filterValuesFollowTheSliderPositions() throws Exception {
        open();
        a.currentExposure = 0;
        a.currentContrast = 5;
        a.currentSharpen = 12;
        a.currentHighlight = 12;
        a.currentShadow = 12;
        a.currentTemperature = 0;
        a.currentVignette = 12;
        // Every slider here is off its neutral value, so all six filters are built.
        a.applyFilters();
        List<GPUImageFilter> f = chain();
        // The fixed order is gamma, contrast, sharpen, highlight/shadow, white balance, vignette;
        // the index-based checks below rely on it.
        assertEquals(6, f.size());
        assertEquals(1.6f, value((GPUImageGammaFilter) f.get(0), "gamma"), 1e-6);
        assertEquals(1.5f, value((GPUImageContrastFilter) f.get(1), "contrast"), 1e-6);
        assertEquals(1.2f, value((GPUImageSharpenFilter) f.get(2), "sharpness"), 1e-6);
        assertEquals(0.04f, value((GPUImageHighlightShadowFilter) f.get(3), "highlights"), 1e-6);
        assertEquals(0.96f, value(f.get(3), "shadows"), 1e-6);
        // Temperature progress 0 gives 3800 K and progress 12 gives 7400 K, a 3600 K span over the
        // slider.
        assertEquals(3800f, value((GPUImageWhiteBalanceFilter) f.get(4), "temperature"), 0);
        assertEquals(0.88f, value((GPUImageVignetteFilter) f.get(5), "vignetteEnd"), 1e-6);

        a.currentTemperature = 12;
        a.applyFilters();
        assertEquals(7400f, value(chain().get(4), "temperature"), 0);

        // Exposure and temperature are neutral at 6 and the rest at 0. With all of them neutral,
        // the group is replaced by a bare GPUImageFilter.
        a.currentExposure = a.currentTemperature = 6;
        a.currentContrast = a.currentSharpen = a.currentHighlight = a.currentShadow = a.currentVignette = 0;
        a.applyFilters();
        assertEquals(GPUImageFilter.class, a.gpuImageView.getFilter().getClass());
    }

    @Test
    public void anEffectAddsItsMaskAndTheFirstRemovesIt() throws Exception {
        open();
        a.onToolSelected("EditEff");
        idle();
        assertEquals("Effects", a.toolbarTi.getText().toString());
        // The effect strip lists exactly two thumbnails. Picking the first one clears the effect,
        // as checked at the end of this test.
        assertEquals(Arrays.asList("effects/thumb_effect_00001.jpg", "effects/thumb_effect_00002.jpg"), Arrays.asList(a.assetList));
        pickAsset("effects/thumb_effect_00002.jpg");
        GPUImageNormalBlendFilter mask = (GPUImageNormalBlendFilter) chain().get(0);
        // The blend filter carries the effect mask, which is 256 px wide here and not fully
        // transparent at its centre.
        assertEquals(256, mask.getBitmap().getWidth());
        assertTrue(Color.alpha(mask.getBitmap().getPixel(128, 128)) > 0);
        pickAsset("effects/thumb_effect_00001.jpg");
        assertEquals(GPUImageFilter.class, a.gpuImageView.getFilter().getClass());
    }

    @Test
    public void stripItemsAreDispatchedByName() throws Exception {
        open();
        // Sticker sizes are derived from half the screen width.
        int half = a.screenWidth / 2;
        a.onToolSelected("BackEdit");
        pickAsset("backgrounds/sunset_bg_0002.jpg");
        // Picking a background replaces frameImage's bitmap.
        assertEquals(Color.rgb(0xFF, 0xCC, 0x80), bitmap(a.frameImage).getPixel(5, 5), 0x030303);

        a.onToolSelected("EditSticker");
        pickAsset("stickers/thumb_sticker_1.png");
        StickerView sticker = lastSticker();
        assertEquals("stickers/thumb_sticker_1.png", sticker.getTag());
        assertEquals(half, sticker.bitmap.getWidth());
        assertFalse(sticker.isTintable());
        pickAsset("stickers/snap_1.png");
        // snap_1 ends up twice as tall as it is wide, with its height, not its width, taking the
        // half-screen size.
        assertEquals(half, lastSticker().bitmap.getHeight());
        assertEquals(half / 2, lastSticker().bitmap.getWidth());

        a.onToolSelected("EditStatus");
        pickAsset("texts/thumb_text_1.png");
        // Text images added through EditStatus can be tinted, unlike the plain sticker above.
        assertTrue(lastSticker().isTintable());
        assertEquals(half, lastSticker().bitmap.getWidth());
    }

    @Test
    public void tapsFocusStickersAndTheEditHandleTintsImageStickers() throws Exception {
        open();
        a.onToolSelected("EditStatus");
        pickAsset("texts/thumb_text_1.png");
        // The same image is added twice, so two stickers lie under the same point.
        StickerView lower = lastSticker();
        pickAsset("texts/thumb_text_1.png");
        StickerView sticker = lastSticker();
        RectF r = sticker.getContentRect();
        tap(r.centerX(), r.centerY());
        // Of two stickers under the finger, the one on top takes the focus.
        assertTrue(sticker.isFocusable() && !lower.isFocusable());
        // A tap at the top-right corner of the focused sticker's content swaps the strip to the
        // colour palette.
        tap(r.right, r.top);
        assertTrue(a.selectRecycler.getAdapter() instanceof ColorAdapter);
        // A tap on the palette strip, to its lower edge, keeps the sticker focused for the colour,
        // also with the content below a status bar.
        a.findViewById(android.R.id.content).setPadding(0, 30, 0, 0);
        idle();
        int[] photo = new int[2], strip = new int[2];
        a.photoLayout.getLocationInWindow(photo);
        a.selectRecycler.getLocationInWindow(strip);
        // The y value is the strip's last pixel row, converted into photoLayout coordinates
        // because touch adds photoLayout's window offset.
        tap(1, strip[1] - photo[1] + a.selectRecycler.getHeight() - 1);
        assertTrue(sticker.isFocusable());
        // Palette position 2 tints the sticker's opaque pixels with #e60012.
        pick(a.selectRecycler, 2);
        assertEquals(Color.parseColor("#e60012") | 0xFF000000, sticker.bitmap.getPixel(sticker.bitmap.getWidth() / 2, sticker.bitmap.getHeight() / 2));
        // A tap on empty photo area near the bottom-left clears the focus.
        tap(1, a.photoLayout.getHeight() - 1);
        assertFalse(sticker.isFocusable());
    }

    @Test
    public void textPanelAddsAndReopensATextSticker() throws Exception {
        open();
        a.onToolSelected("EditText");
        idle();
        // The panel opens with alignment tag 1, which the later check shows is centred, and with
        // the default font.
        assertEquals(View.VISIBLE, a.textLayout.getVisibility());
        assertEquals(1, a.alignButton.getTag());
        assertEquals(FileNameConstants.DEFAULT_FONT, a.fontPath);
        a.edText.setText("Hi");
        assertEquals("Hi", a.textView.getText().toString());
        // One click moves the alignment from tag 1 to tag 2, which is left; the saved sticker
        // later reports align 2.
        click(R.id.ivAlign);
        assertEquals(Gravity.LEFT, a.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Turns the circle option on, so the saved sticker reports circle 1.
        click(R.id.ivCircle);
        click(R.id.ivChangeColor);
        assertTrue(a.textRecycler.getAdapter() instanceof TextColorAdapter);
        pick(a.textRecycler, 2);
        click(R.id.ivChangeFont);
        assertTrue(a.textRecycler.getAdapter() instanceof FontAdapter);
        pick(a.textRecycler, Arrays.asList(a.fontList).indexOf("fonts/amethysta.ttf"));
        click(R.id.rlTextSave);
        StickerView sticker = lastSticker();
        assertEquals(View.GONE, a.textLayout.getVisibility());
        assertEquals(Arrays.asList("Hi", "#e60012", "fonts/amethysta.ttf", 2, 1),
                Arrays.asList(sticker.getText(), sticker.getColor(), sticker.getFont(), sticker.getAlign(), sticker.getCircle()));

        // A double tap reopens it with its settings; saving updates the same sticker.
        RectF r = sticker.getContentRect();
        tap(r.centerX(), r.centerY());
        tap(r.centerX(), r.centerY());
        assertEquals(View.VISIBLE, a.textLayout.getVisibility());
        assertEquals(2, a.alignButton.getTag());
        assertEquals("Text", a.toolbarTi.getText().toString());
        a.edText.setText("Yo");
        int children = a.photoLayout.getChildCount();
        click(R.id.rlTextSave);
        // Saving a reopened sticker updates it in place: the child count stays the same and its
        // edit flag is cleared.
        assertEquals(children, a.photoLayout.getChildCount());
        assertEquals("Yo", sticker.getText());
        assertFalse(sticker.isEdit());

        // Saving straight after opening the tool, with no new text typed, adds no child.
        a.onToolSelected("EditText");
        click(R.id.rlTextSave);
        assertEquals(children, a.photoLayout.getChildCount());

        // Reopened and left with Back, it takes no later new text; a new text starts centred.
        r = sticker.getContentRect();
        tap(r.centerX(), r.centerY());
        tap(r.centerX(), r.centerY());
        // Back from a reopened sticker drops the link to it, so the later save of "New" adds a
        // child instead of overwriting "Yo".
        click(R.id.rlTextback);
        a.onToolSelected("EditText");
        assertEquals(Gravity.CENTER_HORIZONTAL, a.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        a.edText.setText("New");
        click(R.id.rlTextSave);
        assertEquals(children + 1, a.photoLayout.getChildCount());
        assertEquals("Yo", sticker.getText());
    }

    @Test
    public void emptyStyleValuesKeepThePreviewsOwn() throws Exception {
        open();
        a.applyTextStyle("#e60012", "fonts/amethysta.ttf", "A");
        // Arguments are colour, font and text. Empty strings leave each stored value unchanged.
        a.applyTextStyle("", "", "");
        assertEquals(Arrays.asList("A", "#e60012", "fonts/amethysta.ttf"), Arrays.asList(a.text, a.textColor, a.fontPath));
        // A colour given alone changes only the colour; the text stays "A".
        a.applyTextStyle("#000000", "", "");
        assertEquals(Color.BLACK, a.textView.getCurrentTextColor());
        assertEquals("A", a.textView.getText().toString());
    }

    @Test
    public void saveWritesAJpegAndOpensShareOrAsksForThePermission() throws Exception {
        open();
        click(R.id.rlSave);
        // Without the write permission, saving asks for it with request code 102.
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        // Takes any activity already started, so the one read after the grant is the share screen.
        shadowOf(a).getNextStartedActivity();
        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // The JPEG is written off the UI thread. The test waits until the share activity has been
        // started.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getData().getPath());
        assertEquals(new File(a.getSaveDirectory()), saved.getParentFile());
        assertTrue(saved.getParentFile().getPath().endsWith("/" + FileNameConstants.FOLDER_NAME));
        // The file name is 21 digits, split as 8 and 13, followed by .jpg.
        assertTrue(saved.getName().matches("\\d{8}\\d{13}\\.jpg"));
        assertTrue(saved.length() > 0);

        // A folder that can't be made: the write fails.
        File blocker = new File(app.getCacheDir(), "blocker");
        blocker.createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(blocker.toPath());
        click(R.id.rlSave);
        await(() -> "Couldn't save photo, error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blurPadBlursAroundTheTouchAndBackClosesTheTextPanelFirst() throws Exception {
        open();
        // A touch at (50, 50), in the pad's own coordinates, starts the blur. The blurred image
        // arrives asynchronously.
        a.blurButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        await(() -> a.blurButton.getDrawable() != null);
        // The blurred bitmap keeps the photo's 200 px width.
        assertEquals(200, bitmap(a.blurButton).getWidth());
        assertTrue(a.blurReady);

        a.onToolSelected("EditText");
        // The first Back only closes the open text panel; the second one finishes the activity.
        a.onBackPressed();
        assertEquals(View.GONE, a.textLayout.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
