/*
 * Runs a screen where the user erases, auto-erases or restores parts of a photo, then trims the
 * result and passes it on. onCreate picks a banner ad from remote-config flags, loads the source
 * bitmap and binds views. Once the main layout has been measured, a posted runnable builds two
 * EraseView layers in setCanvas and only then attaches listeners through initControls. Mode
 * buttons in onClick switch the canvas mode and tint the chosen button, and erase, restore and
 * auto erase also show a seek bar whose progress is mapped onto canvas offset, radius or
 * threshold. Next waits two seconds behind a loading dialog, then either writes the trimmed PNG to
 * the cache and opens EditActivityNew or returns RESULT_OK, with bitmaps and views passed through
 * static fields shared with CropActivity.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.BaseActivity;
import unnamed.BitmapLoader;
import unnamed.BitmapScaler;
import unnamed.EraseView;
import unnamed.FileNameConstants;
import unnamed.ImageTransformListener;
import unnamed.LoadingDialog;

public class EraseActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * These are static, so they are shared across instances. setCanvas replaces both views and
     * clears sourceBitmap; onDestroy lets go of the views that its own screen made.
     */
    public static Bitmap sourceBitmap;
    public static EraseView canvasView;
    public static EraseView previewView;
    /**
     * Set to false whenever a Next run ends, whether the save fails or succeeds.
     */
    public static boolean busy;
    public FirebaseAnalytics analytics;
    public RelativeLayout nextLayout;
    public RelativeLayout backLayout;
    public LinearLayout zoomLayout;
    public ImageView zoomIcon;
    public TextView zoomText;
    public LinearLayout autoEraseLayout;
    public ImageView autoEraseIcon;
    public TextView autoEraseText;
    public LinearLayout eraseLayout;
    public ImageView eraseIcon;
    public TextView eraseText;
    public LinearLayout restoreLayout;
    public ImageView restoreIcon;
    public TextView restoreText;
    public LinearLayout redoLayout;
    public LinearLayout undoLayout;
    public RelativeLayout radiusLayout;
    public RelativeLayout thresholdLayout;
    public SeekBar radiusSeekBar;
    public SeekBar offsetSeekBar;
    public SeekBar offsetSeekBar2;
    public SeekBar thresholdSeekBar;
    public RelativeLayout mainLayout;
    /**
     * Only assigned in the adaptive banner branch of onCreate, so it stays null in the other two
     * branches.
     */
    public FrameLayout adContainer;// AdMob smart adaptive
    /**
     * Assigned in every onCreate branch, either built in code or taken from the layout.
     */
    public AdView adView;
    /**
     * Read from the "fromEdit" intent extra, false when absent; decides whether Next saves and
     * opens EditActivityNew or just finishes with RESULT_OK.
     */
    public boolean fromEdit;
    /**
     * Holds the Next delay so onDestroy can drop a pending save; null until Next is first pressed.
     */
    public Handler delayHandler;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Value of the "SimpleCrop" string extra; only the exact string "SimpleCrop" makes initViews
     * take the bitmap from CropActivity.croppedBitmap.
     */
    public String cropMode;
    /*
     * InitView
     * */
    public final void initViews() {
        // Only looks views up here; click and seek bar listeners are attached later in
        // initControls, once the image is on screen.
        nextLayout = findViewById(R.id.rlNext);
        backLayout = findViewById(R.id.rlBack);
        zoomLayout = findViewById(R.id.llZoom);
        zoomIcon = findViewById(R.id.ivZoom);
        zoomText = findViewById(R.id.tvZoom);
        autoEraseLayout = findViewById(R.id.llAutoErase);
        autoEraseIcon = findViewById(R.id.ivAutoErase);
        autoEraseText = findViewById(R.id.tvAutoErase);
        eraseLayout = findViewById(R.id.llErase);
        eraseIcon = findViewById(R.id.ivErase);
        eraseText = findViewById(R.id.tvErase);
        restoreLayout = findViewById(R.id.llRestore);
        restoreIcon = findViewById(R.id.ivRestore);
        restoreText = findViewById(R.id.tvRestore);
        redoLayout = findViewById(R.id.llRedo);
        ImageView redoIcon = findViewById(R.id.ivRedo);
        undoLayout = findViewById(R.id.llUndo);
        ImageView undoIcon = findViewById(R.id.ivUndo);
        radiusLayout = findViewById(R.id.rlOffsetRadius);
        thresholdLayout = findViewById(R.id.rlOffsetThresh);
        radiusSeekBar = findViewById(R.id.radiusSeekBar);
        thresholdSeekBar = findViewById(R.id.thresholdSeekBar);
        offsetSeekBar = findViewById(R.id.offsetSeekBar);
        offsetSeekBar2 = findViewById(R.id.offsetSeekBar1);
        mainLayout = findViewById(R.id.mainRel);
        // The body is posted so it runs after layout, when mainLayout has its measured size;
        // before layout getWidth and getHeight return 0, and the size checks below would close the
        // screen.
        mainLayout
                .post(
                        new Runnable() {
                            @Override
                            public void run() {

                                if ("SimpleCrop".equals(cropMode)) {
                                    // Cropped bitmap from CropActivity
                                    if (CropActivity.croppedBitmap == null) {
                                        loadSourceBitmap();
                                        CropActivity.croppedBitmap = sourceBitmap;
                                    }
                                    // Requires a non-empty bitmap and a measured layout, because
                                    // setCanvas scales to the layout's size; otherwise a toast is
                                    // shown and the screen closes.
                                    if (CropActivity.croppedBitmap != null
                                            && CropActivity.croppedBitmap.getWidth() > 0
                                            && CropActivity.croppedBitmap.getHeight() > 0
                                            && mainLayout.getWidth() > 0
                                            && mainLayout.getHeight() > 0) {
                                        setCanvas(CropActivity.croppedBitmap);
                                        // Listeners are attached only after setCanvas, so the seek
                                        // bar values set inside setCanvas do not run them.
                                        initControls();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No Image Found", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    // onCreate has already called loadSourceBitmap, so this loads
                                    // again only when the field is still null at this point.
                                    if (sourceBitmap == null) {
                                        loadSourceBitmap();
                                    }
                                    if (sourceBitmap != null
                                            && sourceBitmap.getWidth() > 0
                                            && sourceBitmap.getHeight() > 0
                                            && mainLayout.getWidth() > 0
                                            && mainLayout.getHeight() > 0) {
                                        setCanvas(sourceBitmap);
                                        initControls();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No Image Found", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }
                        });

    }

    /*
     * Hide Seekbar Layouts
     * */
    public final void hideSeekBarLayouts() {
        // Each mode button calls this before showing its own bar, so at most the bar of the chosen
        // mode is visible.
        radiusLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
    }

    public final void fetchRemoteConfig() {
        // Fetches and activates remote values in the background; the Boolean result is read but
        // not used, so new values only affect later getBoolean calls.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    task.getResult().booleanValue();
                }
            }
        });
    }

    // AdMob smart adaptive
    public final AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Banner width in dp is the pixel width divided by density: 1080 pixels at density 3.0
        // gives 360.
        int adWidth = (int) (widthPixels / density);

        // The ads SDK picks the banner height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /*
     * Set Canvas
     * */
    public final void setCanvas(Bitmap bitmap) {
        // Two new layers replace any earlier ones in the static fields; previewView is shown only
        // in restore mode and stays GONE otherwise.
        canvasView = new EraseView(this);
        previewView = new EraseView(this);
        // The scaler gets the measured width and height of mainLayout as bounds for the image the
        // canvas edits.
        Bitmap scaledBitmap =
                BitmapScaler.scaleBitmap(bitmap, mainLayout.getWidth(), mainLayout.getHeight());
        canvasView.setImageBitmap(scaledBitmap);
        canvasView.setTouchEnabled(false);
        // Mode 0 is also the mode set by the zoom button; touch stays off until an erase, restore
        // or auto erase button is pressed.
        canvasView.setMODE(0);
        canvasView.invalidate();

        // These starting values reach no listener, since none is attached yet; through the
        // mappings in addListeners they would mean offset 200, radius 28 and threshold 30.
        offsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout mainRelParent = findViewById(R.id.mainRelParent);
        // Fixed-size params built from the parent's current measured size, applied by
        // setLayoutParams below.
        ViewGroup.LayoutParams params =
                new FrameLayout.LayoutParams(mainRelParent.getWidth(), mainRelParent.getHeight());

        // Clears earlier layers and resets any zoom scaling left on mainLayout before the new
        // layers go in.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1);
        mainLayout.setScaleY(1);
        // Order matters: views added later draw on top, so canvasView covers previewView.
        mainLayout.addView(previewView);
        mainLayout.addView(canvasView);

        mainRelParent.setLayoutParams(params);
        // Mode 5 is used only for this preview layer, which never takes touch.
        previewView.setMODE(5);
        previewView.setTouchEnabled(false);
        canvasView.invalidate();
        previewView.setVisibility(View.GONE);
        // From here the image lives in canvasView; both shared fields are cleared so a later
        // screen starts from a fresh load or crop.
        if (sourceBitmap != null) sourceBitmap = null;
        if (CropActivity.croppedBitmap != null) CropActivity.croppedBitmap = null;
    }

    /*
     * Add Listeners
     * */
    public final void addListeners() {
        // Replaces the plain back listener set in onCreate, so back now also resets buttons and
        // hides the preview before leaving.
        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        autoEraseLayout.setOnClickListener(this);
        eraseLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        SeekBar.OnSeekBarChangeListener l =
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (canvasView != null) {
                            // Progress p maps to offset p - 300, and the mode buttons set progress
                            // to offset + 300, the exact inverse: progress 500 gives offset 200,
                            // and a button press with offset 200 sets progress back to 500.
                            int offsetX = progress - 300;
                            canvasView.setOffset(offsetX);
                            canvasView.invalidate();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                };

        // One listener serves both offset bars, so either bar moves the same canvas offset.
        offsetSeekBar2.setOnSeekBarChangeListener(l);
        offsetSeekBar.setOnSeekBarChangeListener(l);

        radiusSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (canvasView != null) {
                            // Radius is progress + 10, so it is at least 10 at progress 0;
                            // progress 18 gives 28.
                            canvasView.setRadius(progress + 10);
                            canvasView.invalidate();
                        }
                    }
                });

        thresholdSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (canvasView != null) {

                            // Threshold is progress + 10, read back from the bar, which equals
                            // progress here; unlike the other bars no invalidate follows, so the
                            // change shows on the next redraw.
                            canvasView.setThreshold(seekBar.getProgress() + 10);
                        }
                    }
                });
    }

    // AdMob smart adaptive
    public final void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // The size is set before loadAd, since the ad view needs its size when the request is
        // made.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public final void loadSourceBitmap() {
        // finish only schedules closing and the caller keeps running, so each caller must check
        // sourceBitmap for null itself, as the posted runnable in initViews does.
        sourceBitmap = BitmapLoader.loadBitmap(this);
        if (sourceBitmap == null) {
            finish();
        }
    }

    public final void initControls() {
        // Listeners first, then every mode button is greyed, so no mode appears selected until one
        // is tapped.
        addListeners();
        resetButtons();
    }

    /*
     * Reset all buttons.
     * */
    public void resetButtons() {
        // Greys all four mode buttons; onClick then tints only the chosen one with colorPrimary.
        zoomIcon.setColorFilter(getResources().getColor(R.color.ic_grey));
        zoomText.setTextColor(getResources().getColor(R.color.txt_grey));

        autoEraseIcon.setColorFilter(getResources().getColor(R.color.ic_grey));
        autoEraseText.setTextColor(getResources().getColor(R.color.txt_grey));

        eraseIcon.setColorFilter(getResources().getColor(R.color.ic_grey));
        eraseText.setTextColor(getResources().getColor(R.color.txt_grey));

        restoreIcon.setColorFilter(getResources().getColor(R.color.ic_grey));
        restoreText.setTextColor(getResources().getColor(R.color.txt_grey));
    }

    @Override
    public void onClick(View view) {
        // One bundle per click, filled with the analytics parameter of whichever button was
        // pressed.
        Bundle options = new Bundle();
        switch (view.getId()) {
            case R.id.rlNext: {

                options.putString("erase_next_btn", "next_btn_click");
                analytics.logEvent("erase_next", options);

                final LoadingDialog dialog = new LoadingDialog(this);
                dialog.show();
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                delayHandler = new Handler();
                // The save runs on the main thread after a fixed 2000 ms while the non-cancelable
                // dialog is shown; onDestroy clears this handler so the runnable does not run
                // after the screen is gone.
                delayHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                resetButtons();
                                hideSeekBarLayouts();
                                // The canvas result replaces the shared sourceBitmap, then
                                // trimBitmap crops away the empty border.
                                sourceBitmap = canvasView.getFinalBitmap();
                                sourceBitmap = trimBitmap(sourceBitmap);
                                if (!fromEdit) {
                                    // The file name is fixed, so each save overwrites the previous
                                    // cached image.
                                    final File file = new File(getCacheDir(), FileNameConstants.CACHE_FILE_NAME);
                                    try {
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect. After a write failure EditActivityNew is not
                                        // started with a missing or stale file.
                                        sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                        // try-with-resources closes the stream even when write or
                                        // flush throws; the outer catch then handles the failure.
                                        try (FileOutputStream fo = new FileOutputStream(file)) {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        }
                                    } catch (Exception e) {
                                        Log.i("Photos to Collage", String.valueOf(e));
                                        Toast.makeText(getApplicationContext(), "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
                                        busy = false;
                                        dialog.dismiss();
                                        return;
                                    }
                                    previewView.setVisibility(View.GONE);
                                    busy = false;

                                    dialog.dismiss();

                                    // The cached file's Uri goes to EditActivityNew as its data,
                                    // with request code 1025.
                                    startActivityForResult(
                                            new Intent(EraseActivity.this, EditActivityNew.class).setData(Uri.fromFile(file)), 1025);
                                } else {
                                    previewView.setVisibility(View.GONE);
                                    busy = false;

                                    dialog.dismiss();

                                    // Reached when fromEdit is true: no file is written, and the
                                    // trimmed bitmap is left only in the static sourceBitmap
                                    // field.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        },
                        2000);
                break;
            }
            case R.id.rlBack: {
                resetButtons();
                hideSeekBarLayouts();
                // Hides the preview layer before leaving, the same cleanup the mode buttons do.
                previewView.setVisibility(View.GONE);
                onBackPressed();
                break;
            }
            case R.id.llRedo: {
                resetButtons();
                hideSeekBarLayouts();
                final LoadingDialog dialog = new LoadingDialog(this);
                dialog.show();
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The worker posts redo to the UI thread, then sleeps 500 ms so the dialog stays
                // up about that long; an exception is only printed and the dialog is still
                // dismissed.
                Thread thread =
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            canvasView.redo();
                                                        }
                                                    });
                                            Thread.sleep(500);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                thread.start();
                break;
            }
            case R.id.llUndo: {
                // Unlike redo, undo does not call resetButtons, so the chosen mode stays
                // highlighted; the seek bars are still hidden.
                hideSeekBarLayouts();
                final LoadingDialog dialog = new LoadingDialog(this);
                dialog.show();
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Thread thread =
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            canvasView.undo();
                                                        }
                                                    });
                                            Thread.sleep(500);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                thread.start();
                break;
            }
            case R.id.llAutoErase: {
                resetButtons();
                hideSeekBarLayouts();
                autoEraseIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                autoEraseText.setTextColor(getResources().getColor(R.color.colorPrimary));

                previewView.setVisibility(View.GONE);
                int gOffset = canvasView.getOffset();
                // Syncs offsetSeekBar2 to the canvas offset through offset + 300, so offset 200
                // gives progress 500 and the shared listener sets the same offset back.
                offsetSeekBar2.setProgress(gOffset + 300);
                // hideSeekBarLayouts has just set this to GONE, so the threshold bar becomes
                // visible on each press.
                if (thresholdLayout.getVisibility() == View.GONE) {
                    thresholdLayout.setVisibility(View.VISIBLE);
                } else {
                    thresholdLayout.setVisibility(View.GONE);
                }
                // Auto erase turns canvas touch on, removes the zoom touch listener from
                // mainLayout and sets mode 2.
                canvasView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                canvasView.setMODE(2);
                canvasView.invalidate();

                options.putString("erase_auto_erase_btn", "auto_erase_btn_click");
                analytics.logEvent("erase_auto_erase", options);
                break;
            }
            case R.id.llErase: {
                resetButtons();
                hideSeekBarLayouts();
                eraseIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                eraseText.setTextColor(getResources().getColor(R.color.colorPrimary));

                previewView.setVisibility(View.GONE);
                int gOffset = canvasView.getOffset();
                // Erase syncs offsetSeekBar while auto erase syncs offsetSeekBar2; both use offset
                // + 300.
                offsetSeekBar.setProgress(gOffset + 300);
                canvasView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                // Mode 1 is set for plain erase, which shows the radius bar below.
                canvasView.setMODE(1);
                canvasView.invalidate();
                if (radiusLayout.getVisibility() == View.GONE) {
                    radiusLayout.setVisibility(View.VISIBLE);
                } else {
                    radiusLayout.setVisibility(View.GONE);
                }

                options.putString("erase_smpl_erase_btn", "smpl_erase_btn_click");
                analytics.logEvent("erase_smpl_erase", options);
                break;
            }
            case R.id.llRestore: {
                resetButtons();
                hideSeekBarLayouts();
                restoreIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                restoreText.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Restore is the only mode that shows previewView beneath the canvas.
                previewView.setVisibility(View.VISIBLE);

                int gOffset = canvasView.getOffset();
                offsetSeekBar.setProgress(gOffset + 300);
                if (radiusLayout.getVisibility() == View.GONE) {
                    radiusLayout.setVisibility(View.VISIBLE);
                } else {
                    radiusLayout.setVisibility(View.GONE);
                }
                canvasView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                // Mode 4 is set for restore; like erase, it shows the radius bar.
                canvasView.setMODE(4);
                canvasView.invalidate();

                options.putString("erase_restore_btn", "restore_btn_click");
                analytics.logEvent("erase_restore", options);
                break;
            }
            case R.id.llZoom: {

                resetButtons();
                hideSeekBarLayouts();
                zoomIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                zoomText.setTextColor(getResources().getColor(R.color.colorPrimary));
                previewView.setVisibility(View.GONE);

                // Zoom turns canvas touch off and hands touches to a transform listener on
                // mainLayout; the other mode buttons set that listener back to null.
                canvasView.setTouchEnabled(false);
                mainLayout.setOnTouchListener(new ImageTransformListener());
                canvasView.setMODE(0);
                canvasView.invalidate();

                options.putString("erase_zoom_btn", "zoom_btn_click");
                analytics.logEvent("erase_zoom", options);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        analytics = FirebaseAnalytics.getInstance(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchRemoteConfig();
        // Read right after the background fetch started, so the ad choice uses whatever values are
        // active at this moment rather than that fetch's result.
        if (remoteConfig.getBoolean("erase_bnr_adptv")) {

            // Adaptive branch: the ad view is made in code, added to the container and sized by
            // getAdSize before loading.
            MobileAds.initialize(
                    this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });

            adContainer = findViewById(R.id.ad_view_container);

            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner));
            adContainer.addView(adView);
            loadBanner();
            adContainer.setVisibility(View.VISIBLE);

        } else if (remoteConfig.getBoolean("erase_bnr_smrt")) {

            // The other two branches use ad views already in the layout, making them visible and
            // loading a plain request.
            adView = findViewById(R.id.adViewSmart);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            adView.loadAd(adRequest);

        } else {
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // A missing extra gives null, which does not equal "SimpleCrop", so the source-bitmap path
        // is taken; startEraseActivity sends neither extra.
        cropMode = getIntent().getStringExtra("SimpleCrop");
        // Loaded before initViews so the posted runnable usually finds sourceBitmap ready; on null
        // this asks to finish, but the code below still runs.
        loadSourceBitmap();
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        initViews();
        // Temporary back handler until addListeners replaces it once the image is on screen.
        backLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static views are let go once their own activity is gone; a newer screen's stay.
        if (canvasView != null && canvasView.getContext() == this) {
            canvasView = null;
            previewView = null;
        }
        // Cancels a Next save still waiting on its delay.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Crops bmp to the box around its non-empty pixels using getPixel; an all-empty bitmap makes
     * each of the four scans read every pixel.
     */
    public static Bitmap trimBitmap(Bitmap bmp) {
        // Scans from each edge in turn and stops at the first non-empty pixel. A bitmap with
        // content touching every edge is returned unchanged in size.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        // These 4 variables keep track of the boundary of
        // non-transparent pixels
        int smallX = imgWidth, largeX = 0, smallY = imgHeight, largeY = 0;

        // Iterate through every pixel to find boundary
        // of non-transparent pixels
        leftLoop:
        for (int i = 0; i < imgWidth; i++) {
            // Columns are scanned top to bottom, and the first column holding content sets smallX.
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i;
                    break leftLoop;
                }
            }
        }
        rightLoop:
        for (int i = imgWidth - 1; i >= 0; i--) {
            for (int j = imgHeight - 1; j >= 0; j--) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    largeX = i;
                    break rightLoop;
                }
            }
        }
        upLoop:
        for (int j = 0; j < imgHeight; j++) {
            for (int i = 0; i < imgWidth; i++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallY = j;
                    break upLoop;
                }
            }
        }
        downLoop:
        for (int j = imgHeight - 1; j >= 0; j--) {
            for (int i = imgWidth - 1; i >= 0; i--) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    largeY = j;
                    break downLoop;
                }
            }
        }
        // The logged right and bottom values are margin + 1, since largeX and largeY are
        // inclusive: width 100 with largeX 89 logs right 11 for a 10-pixel margin.
        Log.d(
                "gfg",
                "left:"
                        + smallX
                        + " right:"
                        + (imgWidth - largeX)
                        + " top:"
                        + smallY
                        + " bottom:"
                        + (imgHeight - largeY));
        // Only pixels exactly equal to 0x00000000 count as empty, so a pixel with zero alpha but
        // nonzero colour bits still counts as content. Worked example: width 100 with content in
        // columns 10 to 89 gives smallX 10, largeX 89 and newWidth 100 - 10 - 11 + 1 = 80.
        int newWidth = imgWidth - smallX - (imgWidth - largeX) + 1;
        // Same form as the width: height 50 with content in rows 5 to 44 gives 50 - 5 - 6 + 1 =
        // 40.
        int newHeight = imgHeight - smallY - (imgHeight - largeY) + 1;

        // Create new bitmap with the size trimmed
        try {
            // If every pixel is empty, smallX stays imgWidth and largeX stays 0, so newWidth is
            // below 1. createBitmap then throws, the catch logs it, and the untrimmed bitmap is
            // returned.
            bmp = Bitmap.createBitmap(bmp, smallX, smallY, newWidth, newHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Starts the screen for a result with no extras, so fromEdit is false and cropMode is null,
     * and Next saves to the cache and opens EditActivityNew.
     */
    public static void startEraseActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EraseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
