/*
 * Edits one photo named by the launching intent's data path: it shows the photo through a GPUImage
 * view and a touch image, applies slider adjustments and effect overlays, places stickers, frames
 * and text stickers, blurs around a touched point, then saves the composed canvas as a JPEG and
 * opens the share screen. Adjustment state lives in the current* fields. A slider release stores
 * its value in the field for the active mode and calls applyFilters, which rebuilds the whole
 * filter chain from every field and renders it onto rawPhoto through FilterTask. Stickers are
 * StickerView children of photoLayout, and dispatchTouchEvent routes taps among them before normal
 * dispatch. Most handlers read views bound in onCreate, which returns before binding them when the
 * photo fails to load; only dispatchTouchEvent and onBackPressed check for that.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import me.grantland.widget.AutofitTextView;

import unnamed.AdjustFragment;
import unnamed.AssetAdapter;
import unnamed.BaseActivity;
import unnamed.BitmapLoader;
import unnamed.BitmapUtils;
import unnamed.BlurUtils;
import unnamed.ColorAdapter;
import unnamed.ContextHelper;
import unnamed.DimensionUtils;
import unnamed.EditToolsFragment;
import unnamed.EffectAdapter;
import unnamed.FileNameConstants;
import unnamed.FontAdapter;
import unnamed.ImageTransformListener;
import unnamed.StickerView;
import unnamed.TextColorAdapter;

/**
 * Implementing both fragment listener interfaces lets the pager's AdjustFragment and
 * EditToolsFragment report taps back through onAdjustSelected and onToolSelected, which onCreate
 * wires with setListener(this).
 */
public class EditActivityNew extends BaseActivity implements AdjustFragment.Listener,
        EditToolsFragment.Listener {

    /**
     * Log tag used by the interstitial ad callbacks.
     */
    public final String TAG = EditActivityNew.class.getSimpleName();

    /**
     * Matched in onActivityResult, where a RESULT_OK for this code reloads the GPU view and the
     * touch image from EraseActivity.sourceBitmap.
     */
    private static final int REQUEST_CODE_ERASE = 1023;
    /**
     * SaveTask starts ShareActivity with this code; a RESULT_OK reply for it makes this screen
     * finish with RESULT_OK too.
     */
    private static final int REQUEST_CODE_SHARE = 1025;

    /**
     * Request code passed with the storage permission request, so onRequestPermissionsResult can
     * tell this request apart and hand any other code to the superclass.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 102;

    /**
     * Receives one event per tool, adjustment and save tap, each with a one-entry Bundle naming
     * the button.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the preview whose current filter FilterTask reads back through getGPUImage.
     */
    public GPUImageView gpuImageView;
    /**
     * photo and rawPhoto are decoded separately from the same path. photo is then scaled down to
     * screen width and feeds the GPU view, the blur and the blur clamps, while rawPhoto keeps its
     * decoded size and is what FilterTask renders the filter chain onto.
     */
    public Bitmap photo, rawPhoto;
    public String savedPhotoPath;

    public RecyclerView selectRecycler, textRecycler;
    public RelativeLayout textLayout, photoLayout, canvasLayout, saveButton, editBackButton,
            textSaveButton, textBackButton, sliderLayout;
    /**
     * touchImage shows the latest filtered bitmap and carries an ImageTransformListener;
     * frameImage shows the chosen background frame; alignButton and circleButton keep the text
     * style in Integer view tags.
     */
    public ImageView photoImage, frameImage, touchImage, alignButton, circleButton, blurButton;
    /**
     * touchx and touchy hold the last touch on the blur button in that view's coordinates;
     * applyBlur turns them into the top-left corner of the mask region.
     */
    public int screenWidth, touchx, touchy;
    public MenuItem menuItem;
    /**
     * Cleared by BlurTask before it runs and set again when it finishes, so applyBlur ignores
     * touches that arrive while a blur is in progress.
     */
    public boolean blurReady;
    /**
     * maskImage is scaled in onCreate to two fifths of the screen width on each side; blurImage
     * receives each BlurTask's blurred copy with the sharp region drawn back in.
     */
    public Bitmap blurImage, maskImage;
    public TextView toolbarTi;
    public Drawable editDrawable, drawableNext;
    public int accentColor;
    /**
     * awaitingSecondTap and pendingTimestamp make up the double tap. The first tap on a sticker body sets
     * both, and a second tap within 300 ms opens the text editor.
     */
    public boolean awaitingSecondTap = false;
    public long pendingTimestamp;

    public ProgressDialog progressDialog;

    public EditText edText;

    /**
     * Set on ACTION_DOWN when the touch lands on any sticker handle or body, and read on the
     * matching ACTION_UP to decide whether all stickers lose focus.
     */
    public boolean isEditing;
    /**
     * True from SaveTask's onPreExecute until its onPostExecute has written the file.
     */
    public boolean isSaving;

    public ViewPager vp;
    public NavigationTabStrip navigationTabStrip;

    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public InterstitialAd interstitialAd;
    public LinearLayout changeLayout;
    public RelativeLayout blurLayout;
    /**
     * The preview of the text being edited; commitText turns its rendered pixels into the sticker
     * bitmap.
     */
    public AutofitTextView textView;
    /**
     * text, fontPath and textColor are the current text style; applyTextStyle updates each only
     * for a non-empty argument, and commitText and addTextSticker copy them into the sticker.
     */
    public String text;
    public String fontPath;
    public String textColor;
    /**
     * Twenty color strings shared by the sticker tint strip and the text color strip; each is
     * passed to Color.parseColor, so every entry has to be a valid "#rrggbb" string.
     */
    public String[] colorPalette = {"#ffffff", "#000000", "#e60012", "#499157", "#f44444", "#d38f23", "#0099cc",
            "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e",
            "#cc5200", "#8b00cc", "#cc008b", "#a3cc00"};
    /**
     * Reused by every load* method: each call overwrites it with the listed asset names, prefixed
     * by their folder, so it holds only the list loaded last.
     */
    public String[] assetList;
    public AssetAdapter assetAdapter;
    public EffectAdapter effectAdapter;
    public ColorAdapter colorAdapter;
    public String[] fontList;

    /**
     * Selects which current* field a slider release writes; MODE_NONE is set by the effects tool,
     * so a release in that mode stores nothing and only rebuilds the filters.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_EXPOSURE = 1;
    private static final int MODE_CONTRAST = 2;
    private static final int MODE_SHARPEN = 3;
    private static final int MODE_HIGHLIGHT = 4;
    private static final int MODE_SHADOW = 5;
    private static final int MODE_TEMPERATURE = 6;
    private static final int MODE_VIGNETTE = 7;

    public int currentAdjustMode = MODE_NONE;

    /**
     * Exposure and temperature start at 6, the value applyFilters treats as neutral for them and
     * updateSliderValue shows as 0; the other adjustments are neutral at 0.
     */
    public int currentExposure = 6;
    public int currentContrast = 0;
    public int currentTemperature = 6;
    public int currentVignette = 0;
    public int currentHighlight = 0;
    public int currentShadow = 0;
    public int currentSharpen = 0;

    public SeekBar slider;
    public TextView sliderValue;
    /**
     * Asset path of the chosen effect thumbnail; any path containing "thumb_effect_00001" means no
     * overlay is blended in.
     */
    public String selectedEffect = "thumb_effect_00001";

    public TextView adjustLabel;
    public ImageView exposureButton;
    public ImageView contrastButton;
    public ImageView sharpenButton;
    public ImageView highlightButton;
    public ImageView shadowButton;
    public ImageView temperatureButton;
    public ImageView vignetteButton;

    /**
     * thumbWidth, centerX and stepSize are computed by setupSlider and reused by updateSliderValue
     * to place the value label over the thumb.
     */
    public int thumbWidth;
    public int centerX;
    public int stepSize;

    /**
     * Finishes a text session. Non-empty preview text is rendered to a bitmap and written into the
     * first sticker still in edit mode, together with text, color, font and both style tags, or
     * added as a new text sticker if none is in edit mode; empty text commits nothing. In either
     * case the panel closes and the keyboard hides.
     */
    public final void commitText() {
        text = textView.getText().toString();

        if (!text.equals("")) {
            Bitmap snapshot;
            textView.setDrawingCacheEnabled(true);
            textView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The cached bitmap is handed to createBitmap before the cache is turned off, so the
            // sticker receives a bitmap of its own rather than the view's cache.
            snapshot = Bitmap.createBitmap(textView.getDrawingCache());
            textView.setDrawingCacheEnabled(false);

            boolean success = false;
            for (int i = 0; i < photoLayout.getChildCount(); i++) {
                try {
                    if (photoLayout.getChildAt(i) instanceof StickerView) {
                        if (((StickerView) photoLayout.getChildAt(i)).isEdit()) {
                            // The alignment and shadow tags are stored as Integer and cast back
                            // when copied into the sticker, so both buttons must carry Integer
                            // tags before this runs.
                            success = true;
                            ((StickerView) photoLayout.getChildAt(i)).setEdit(false);
                            ((StickerView) photoLayout.getChildAt(i)).setText(text);
                            ((StickerView) photoLayout.getChildAt(i)).setColor(textColor);
                            ((StickerView) photoLayout.getChildAt(i)).setFont(fontPath);
                            ((StickerView) photoLayout.getChildAt(i)).setAlign((Integer) alignButton.getTag());
                            ((StickerView) photoLayout.getChildAt(i)).setCircle((Integer) circleButton.getTag());
                            ((StickerView) photoLayout.getChildAt(i)).setBitmap(snapshot, false);
                            // Pushing i past the child count ends the loop after the first
                            // matching sticker, so only one sticker is updated per commit.
                            i = photoLayout.getChildCount() + 1;
                        }
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
            // No sticker was in edit mode, as after the text tool resets all edit flags, so the
            // snapshot becomes a new sticker.
            if (!success) {
                addTextSticker(snapshot);
            }
        }

        textLayout.setVisibility(View.GONE);

        closeKeyboard();
    }

    /**
     * Draws thirteen tick marks under the seek bar and installs its listener. Example on a 1080 px
     * screen with thumbWidth 90: tickSize 30, tickTop 120, stepSize (1080 - 180) / 12 = 75, and
     * ticks start at left 75, so tick centers fall at 90, 165, ... 990, i.e. from thumbWidth to
     * screenWidth - thumbWidth. Any exception during setup is swallowed.
     */
    public final void setupSlider() {
        try {
            // The same drawable serves as the tick image at tickSize and, scaled to thumbWidth
            // square, as the thumb.
            Bitmap tickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slidersmall);
            thumbWidth = DimensionUtils.dpToPx(this, 30.0F);
            Bitmap scaledThumb = BitmapUtils.scale(tickBitmap, thumbWidth, thumbWidth);
            slider.setThumb(new BitmapDrawable(getResources(), scaledThumb));
            int tickSize = thumbWidth / 3;
            int tickTop = thumbWidth + tickSize;
            int left = thumbWidth - (tickSize / 2);
            // centerX is the middle of the screen, where the tick for value 6 sits: 90 + 6 × 75 =
            // 540 for the example above.
            centerX = screenWidth / 2;
            stepSize = (screenWidth - (2 * thumbWidth)) / 12;

            // Thirteen ticks, one for each slider value from 0 to 12, spaced stepSize apart.
            for (int i = 0; i < 13; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tickSize, tickSize);
                params.setMargins(left, tickTop, 0, 0);
                ImageView tickView = new ImageView(this);
                tickView.setLayoutParams(params);
                tickView.setImageBitmap(tickBitmap);
                sliderLayout.addView(tickView);
                left += stepSize;
            }

            // The ticks are added after the seek bar, so without this they would be drawn over it.
            slider.bringToFront();
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // updateSliderValue calls setProgress itself, which reports fromUser as false;
                    // checking the flag keeps that call from re-entering updateSliderValue.
                    if (fromUser) {
                        updateSliderValue(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The filters are rebuilt only on release, not while dragging; the released
                    // value goes into the field of the active mode before applyFilters reads all
                    // fields.
                    if (currentAdjustMode == MODE_EXPOSURE) {
                        currentExposure = seekBar.getProgress();
                    } else if (currentAdjustMode == MODE_CONTRAST) {
                        currentContrast = seekBar.getProgress();
                    } else if (currentAdjustMode == MODE_SHARPEN) {
                        currentSharpen = seekBar.getProgress();
                    } else if (currentAdjustMode == MODE_HIGHLIGHT) {
                        currentHighlight = seekBar.getProgress();
                    } else if (currentAdjustMode == MODE_SHADOW) {
                        currentShadow = seekBar.getProgress();
                    } else if (currentAdjustMode == MODE_TEMPERATURE) {
                        currentTemperature = seekBar.getProgress();
                    } else if (currentAdjustMode == MODE_VIGNETTE) {
                        currentVignette = seekBar.getProgress();
                    }
                    updateSliderValue(seekBar.getProgress());
                    applyFilters();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Moves the slider to progress, writes the shown value and slides the value label along with
     * the thumb. Exposure and temperature show progress - 6, giving -6 to 6; the others show
     * progress as is. Example at centerX 540, thumbWidth 90, stepSize 75: progress 6 gives a left
     * margin of 450, progress 12 gives 900, progress 0 gives 0.
     */
    public final void updateSliderValue(int progress) {
        try {
            slider.setProgress(progress);
            if (currentAdjustMode == MODE_EXPOSURE) {
                sliderValue.setText(String.valueOf(progress - 6));
            } else if (currentAdjustMode == MODE_CONTRAST) {
                sliderValue.setText(String.valueOf(progress));
            } else if (currentAdjustMode == MODE_SHARPEN) {
                sliderValue.setText(String.valueOf(progress));
            } else if (currentAdjustMode == MODE_HIGHLIGHT) {
                sliderValue.setText(String.valueOf(progress));
            } else if (currentAdjustMode == MODE_SHADOW) {
                sliderValue.setText(String.valueOf(progress));
            } else if (currentAdjustMode == MODE_TEMPERATURE) {
                sliderValue.setText(String.valueOf(progress - 6));
            } else if (currentAdjustMode == MODE_VIGNETTE) {
                sliderValue.setText(String.valueOf(progress));
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sliderValue.getLayoutParams();
            // The label's left edge sits thumbWidth left of the tick center for the current value,
            // 5 dp below the layout's top.
            lp.setMargins(centerX - thumbWidth + ((progress - 6) * stepSize), DimensionUtils.dpToPx(this, 5.0F), 0, 0);
            sliderValue.setLayoutParams(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds a fresh filter group from every adjustment field and the selected effect, in a
     * fixed order: gamma, contrast, sharpen, highlight/shadow, white balance, vignette, then
     * effect blend. Fields at their neutral value add no filter. The result is set on the GPU
     * view, rendered, and handed to applyEditMask so the touch image is refreshed; any exception
     * leaves the previous filter in place.
     */
    public final void applyFilters() {
        try {
            boolean needsUpdate = false;
            GPUImageFilterGroup chain = new GPUImageFilterGroup();
            if (currentExposure != 6) {
                needsUpdate = true;
                GPUImageGammaFilter exposureFilter = new GPUImageGammaFilter();
                // Gamma is 1 - (exposure - 6) × 0.1: exposure 12 gives 0.4 and exposure 0 gives
                // 1.6. The GPUImage gamma filter raises each channel to this power, so values
                // below 1 brighten and values above 1 darken.
                exposureFilter.setGamma((float) (2.0f - (1.0f + (currentExposure - 6) * 0.1f)));
                chain.addFilter(exposureFilter);
            }
            if (currentContrast != 0) {
                needsUpdate = true;
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                // Contrast 1.0 means unchanged in GPUImage; each slider step adds 0.1, so 5 gives
                // 1.5.
                contrastFilter.setContrast((float) (1.0f + (currentContrast * 0.1f)));
                chain.addFilter(contrastFilter);
            }
            if (currentSharpen != 0) {
                needsUpdate = true;
                GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                // Sharpness grows by 0.1 per step from 0, so slider value 10 gives 1.0.
                sharpenFilter.setSharpness(currentSharpen * 0.1f);
                chain.addFilter(sharpenFilter);
            }
            if (currentHighlight != 0 || currentShadow != 0) {
                needsUpdate = true;
                // In GPUImage highlights of 1.0 and shadows of 0.0 leave the image unchanged; each
                // step moves them by 0.08. Highlight 5 and shadow 5 give highlights 0.6 and
                // shadows 0.4. One filter carries both, so it is added when either field is
                // non-zero.
                float highlightValue = 1.0f - (currentHighlight * 0.08f);
                float shadowValue = currentShadow * 0.08f;
                GPUImageHighlightShadowFilter hsFilter = new GPUImageHighlightShadowFilter();
                hsFilter.setHighlights(highlightValue);
                hsFilter.setShadows(shadowValue);
                chain.addFilter(hsFilter);
            }
            if (currentTemperature != 6) {
                needsUpdate = true;
                int base = 5000;
                int multiplier = 200;
                // Warming steps are twice as large as cooling steps: value 0 gives 5000 - 6 × 200
                // = 3800 K and value 12 gives 5000 + 6 × 400 = 7400 K, around GPUImage's neutral
                // 5000.
                if (currentTemperature < 6) {
                    base = 5000;
                    multiplier = 200;
                } else if (currentTemperature > 6) {
                    base = 5000;
                    multiplier = 400;
                }
                float temperatureValue = base + ((currentTemperature - 6) * multiplier);
                GPUImageWhiteBalanceFilter tempFilter = new GPUImageWhiteBalanceFilter();
                tempFilter.setTemperature(temperatureValue);
                chain.addFilter(tempFilter);
            }
            if (currentVignette != 0) {
                needsUpdate = true;
                PointF center = new PointF();
                center.x = 0.5f;
                center.y = 0.5f;
                // Black vignette centered on the image, starting at distance 0.3 and ending at 1 -
                // vignette × 0.01; vignette 10 ends it at 0.9, so larger values pull the dark edge
                // inward.
                chain.addFilter(new GPUImageVignetteFilter(center, new float[]{0f, 0f, 0f}, 0.3f, 1.0f - (currentVignette * 0.01f)));
            }
            // An effect other than the first thumbnail is blended over the photo with a normal
            // blend, using the full asset named by dropping "thumb_" and turning "jpg" into "png":
            // effects/thumb_effect_00003.jpg becomes effects/effect_00003.png, decoded within 512
            // by 512.
            if (!selectedEffect.contains("thumb_effect_00001")) {
                needsUpdate = true;
                GPUImageTwoInputFilter maskFilter = new GPUImageNormalBlendFilter();
                maskFilter.setBitmap(BitmapLoader.loadAsset(this, new int[]{512, 512}, selectedEffect.replace("thumb_", "").replace("jpg", "png")));
                chain.addFilter(maskFilter);
            }
            // Both branches render and refresh the touch image; with nothing active, a plain
            // GPUImageFilter replaces the previous chain so earlier adjustments are removed.
            if (needsUpdate) {
                gpuImageView.setFilter(chain);
                gpuImageView.requestRender();
                applyEditMask();
            } else {
                gpuImageView.setFilter(new GPUImageFilter());
                gpuImageView.requestRender();
                applyEditMask();
            }
        } catch (Exception e) {
        }
    }

    /**
     * adjustLabel and toolbarTi are the same TextView, so this rewrites the toolbar title;
     * MODE_NONE leaves the title as it is.
     */
    public final void updateAdjustLabel() {
        try {
            if (currentAdjustMode == MODE_EXPOSURE) {
                adjustLabel.setText(getResources().getString(R.string.editexposure));
            } else if (currentAdjustMode == MODE_CONTRAST) {
                adjustLabel.setText(getResources().getString(R.string.editcontrast));
            } else if (currentAdjustMode == MODE_SHARPEN) {
                adjustLabel.setText(getResources().getString(R.string.editsharpen));
            } else if (currentAdjustMode == MODE_HIGHLIGHT) {
                adjustLabel.setText(getResources().getString(R.string.edithightlightsave));
            } else if (currentAdjustMode == MODE_SHADOW) {
                adjustLabel.setText(getResources().getString(R.string.editshadowsave));
            } else if (currentAdjustMode == MODE_TEMPERATURE) {
                adjustLabel.setText(getResources().getString(R.string.edittemperature));
            } else if (currentAdjustMode == MODE_VIGNETTE) {
                adjustLabel.setText(getResources().getString(R.string.editvignette));
            }
        } catch (Exception | OutOfMemoryError e2) {
        }
    }

    /**
     * Lists the effects folder, keeps only names containing "thumb_" and prefixes the folder. The
     * adapter is built inside a one-shot global layout listener because EffectAdapter takes the
     * strip's height, which is known only after layout.
     */
    public final void loadEffects() {
        try {
            assetList = getAssets().list("effects");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (assetList != null) {
            List assetListTemp = new ArrayList();
            for (String item : assetList) {
                if (item.contains("thumb_")) {
                    assetListTemp.add("effects/" + item);
                }
            }
            assetList = (String[]) assetListTemp.toArray(new String[assetListTemp.size()]);
            selectRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                    // the deprecated removeGlobalOnLayoutListener. Removing the listener in its
                    // first call makes it run once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        selectRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        selectRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // attachEffectListener has to follow the adapter creation, since it registers
                    // on effectAdapter.
                    effectAdapter = new EffectAdapter(assetList, EditActivityNew.this, selectRecycler.getHeight());
                    selectRecycler.setAdapter(effectAdapter);
                    attachEffectListener();
                }
            });
        }
    }

    public final void attachEffectListener() {
        effectAdapter.setOnItemClickListener(new EffectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String item) {
                // Only items containing "thumb_effect_" become the selected effect; selecting one
                // rebuilds the whole chain so current adjustments stay applied.
                if (item.contains("thumb_effect_")) {
                    selectedEffect = item;
                    applyFilters();
                }
            }
        });
    }

    public final void closeKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void toggleTextAlign() {
        // Cycles the alignment tag 1 → 2 → 3 → 1, i.e. center → left → right → center; the tag is
        // an Integer, so equals(1) compares boxed values. openTextEditor uses the same mapping to
        // restore a sticker's alignment.
        if (alignButton.getTag().equals(1)) {
            textView.setGravity(Gravity.LEFT);
            alignButton.setImageResource(R.drawable.ic_alignleft);
            alignButton.setTag(2);
        } else if (alignButton.getTag().equals(2)) {
            textView.setGravity(Gravity.RIGHT);
            alignButton.setImageResource(R.drawable.ic_alignright);
            alignButton.setTag(3);
        } else if (alignButton.getTag().equals(3)) {
            textView.setGravity(Gravity.CENTER);
            alignButton.setImageResource(R.drawable.ic_centertextalignment);
            alignButton.setTag(1);
        }
    }

    /**
     * Loads every entry of the texts folder with its folder prefix; taps go through
     * setupStickerClicks, which picks the sticker kind from substrings in the name.
     */
    public final void loadTextStickers() {
        try {
            assetList = getAssets().list("texts");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (assetList != null) {
            List assetListTemp = new ArrayList();
            for (String item : assetList) {
                assetListTemp.add("texts/" + item);
            }
            assetList = (String[]) assetListTemp.toArray(new String[assetListTemp.size()]);
            // A new AssetAdapter is created on each call, and its click listener has to be
            // attached again, which setupStickerClicks does.
            assetAdapter = new AssetAdapter(assetList, this);
            selectRecycler.setAdapter(assetAdapter);
            setupStickerClicks();
        }
    }

    /**
     * Opens the text editor for a text sticker, loading its alignment, shadow, color, font and text.
     */
    private void openTextEditor(StickerView sticker) {
        adjustLabel.setText(getResources().getString(R.string.edittext));
        clearStickerEdit();
        // Edit mode is cleared on all stickers first, so this is the only sticker commitText will
        // update.
        sticker.setEdit(true);

        menuItem.setIcon(editDrawable);
        textLayout.setVisibility(View.VISIBLE);

        textRecycler.setVisibility(View.GONE);
        edText.setVisibility(View.VISIBLE);
        // The sticker's stored alignment becomes the button tag and sets the preview gravity: 1
        // center, 2 left, 3 right.
        alignButton.setTag(Integer.valueOf(sticker.getAlign()));
        edText.requestFocus();
        if (alignButton.getTag().equals(1)) {
            textView.setGravity(Gravity.CENTER);
            alignButton.setImageResource(R.drawable.ic_centertextalignment);
        } else if (alignButton.getTag().equals(2)) {
            textView.setGravity(Gravity.LEFT);
            alignButton.setImageResource(R.drawable.ic_alignleft);
        } else if (alignButton.getTag().equals(3)) {
            textView.setGravity(Gravity.RIGHT);
            alignButton.setImageResource(R.drawable.ic_alignright);
        }
        // Circle tag 0 removes the preview's shadow; 1 draws a white shadow of radius 1.6 offset
        // by 4 px on both axes, the same as toggleTextShadow.
        circleButton.setTag(Integer.valueOf(sticker.getCircle()));
        if (circleButton.getTag().equals(0)) {
            circleButton.setImageResource(R.drawable.ic_circle);
            textView.setShadowLayer(0f, 0f,
                    0f, Color.WHITE);
        } else if (circleButton.getTag().equals(1)) {
            circleButton.setImageResource(R.drawable.ic_circlepressed);
            textView.setShadowLayer(1.6f,
                    4f, 4f, Color.WHITE);
        }
        // applyTextStyle skips empty values, so a sticker with an empty color or font keeps what
        // the preview currently has.
        applyTextStyle(sticker.getColor(), sticker
                .getFont(), sticker.getText());
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reads each touch before the views do, but only while the text, blur and change panels are
     * all hidden. On ACTION_DOWN it scans stickers from the topmost down and stops at the first
     * hit, in the order rotate, scale, edit, delete handle, then body; handles count only on the
     * focused sticker. ACTION_UP drops focus if nothing was hit. When any of the three panel
     * fields is null the event is not dispatched at all and false is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (!(textLayout == null || blurLayout == null || changeLayout == null)) {
            if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE && changeLayout.getVisibility() == View.GONE) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isEditing = false;
                    // The raw event point is shifted by photoLayout's offsets from
                    // FileNameConstants before the sticker hit tests.
                    int x = ((int) event.getX()) - FileNameConstants.getOffsetX(photoLayout);
                    int y = ((int) event.getY()) - FileNameConstants.getOffsetY(photoLayout);
                    // Later children are drawn on top, so scanning from the last child gives the
                    // tap to the visible topmost sticker.
                    for (int i = photoLayout.getChildCount() - 1; i >= 0; i--) {
                        try {
                            if (photoLayout.getChildAt(i) instanceof StickerView) {
                                StickerView sticker = (StickerView) photoLayout
                                        .getChildAt(i);
                                if (sticker.hitRotate((float) x,
                                        (float) y)
                                        && sticker.isFocusable()) {
                                    isEditing = true;
                                    break;
                                }
                                if (sticker.hitScale((float) x, (float) y)
                                        && sticker.isFocusable()) {
                                    isEditing = true;
                                    break;
                                }
                                if (sticker.hitEdit((float) x,
                                        (float) y)
                                        && sticker.isFocusable()) {
                                    isEditing = true;
                                    // The edit handle on a sticker with no text (an image sticker)
                                    // turns the bottom strip into color swatches; on a text
                                    // sticker it opens the text editor.
                                    if (sticker.getText().equals("")) {
                                        // ColorAdapter takes the strip's height, read here from
                                        // the already laid-out strip.
                                        colorAdapter = new ColorAdapter(colorPalette, EditActivityNew.this, selectRecycler.getHeight());
                                        selectRecycler.setAdapter(colorAdapter);
                                        colorAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, String s) {
                                                // This loop runs when a swatch is tapped, not when
                                                // the listener is registered, so it tints the first
                                                // focused, tintable sticker at that moment.
                                                for (int i = 0; i < photoLayout.getChildCount(); i++) {
                                                    try {
                                                        if ((photoLayout.getChildAt(i) instanceof StickerView) && ((StickerView) photoLayout.getChildAt(i)).isFocusable() && ((StickerView) photoLayout.getChildAt(i)).isTintable()) {
                                                            ((StickerView) photoLayout.getChildAt(i)).applyColor(Color.parseColor(s));
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        openTextEditor(sticker);
                                    }
                                    break;
                                } else {
                                    if (sticker.hitDelete((float) x,
                                            (float) y)
                                            && sticker.isFocusable()) {
                                        isEditing = true;
                                        break;
                                    }
                                    // A body tap selects the sticker: others lose focus, and
                                    // bringToFront makes it the last child so it draws on top and
                                    // is scanned first next time.
                                    if (sticker.getContentRect().contains((float) x, (float) y)) {
                                        isEditing = true;
                                        if (!sticker.isFocusable()) {
                                            clearStickerFocus();
                                            sticker.setFocusable(true);
                                            sticker.bringToFront();
                                        }
                                        // a second tap within 300 ms opens the text editor
                                        if (awaitingSecondTap && System
                                                .currentTimeMillis() - pendingTimestamp <= 300) {
                                            awaitingSecondTap = false;
                                            if (!sticker.getText().equals("")) {
                                                openTextEditor(sticker);
                                            }
                                        } else {
                                            awaitingSecondTap = true;
                                            pendingTimestamp = System.currentTimeMillis();
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.i("Photos to Collage", "ERROR");
                        }
                    }
                }

                // The strip bounds are recomputed on each release from its current offset and
                // height.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The strip's bounds are taken in window coordinates, like the event's.
                    int stripTop = FileNameConstants.getOffsetY(selectRecycler);
                    Rect rect = new Rect(0, stripTop, screenWidth, stripTop + selectRecycler.getHeight());
                    // A touch that hit no sticker clears all focus, except when the color strip is
                    // showing and the finger lifts inside it; that keeps the sticker focused while
                    // a swatch is tapped, which the color listener relies on.
                    if (!isEditing) {
                        if (selectRecycler.getAdapter() != colorAdapter) {
                            clearStickerFocus();
                        } else if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            clearStickerFocus();
                        }
                    }
                }
            }
            // Normal dispatch still runs for every event once the panels are bound, so buttons and
            // the pager receive touches that also hit a sticker; an exception there yields false.
            try {
                handled = super.dispatchTouchEvent(event);
            } catch (Exception e2) {
            }
        }
        return handled;
    }

    /**
     * Focus is the sticker's selected state: handle hits are only accepted on focusable stickers
     * and tinting picks a focusable one.
     */
    public final void clearStickerFocus() {
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            try {
                if (photoLayout.getChildAt(i) instanceof StickerView) {
                    photoLayout.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Takes every sticker out of edit mode. An editor left with Back keeps its sticker's flag, so
     * each text session starts here and commitText updates only the sticker opened in it.
     */
    public final void clearStickerEdit() {
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            if (photoLayout.getChildAt(i) instanceof StickerView) {
                ((StickerView) photoLayout.getChildAt(i)).setEdit(false);
            }
        }
    }

    public final void toggleTextShadow() {
        // Toggles the circle tag between 0 (no shadow) and 1 (white shadow, radius 1.6, offset 4
        // px); the tag is later stored in the sticker through setCircle.
        if (circleButton.getTag().equals(0)) {
            circleButton.setImageResource(R.drawable.ic_circlepressed);
            circleButton.setTag(1);
            textView.setShadowLayer(1.6f, 4f, 4f, Color.WHITE);
        } else if (circleButton.getTag().equals(1)) {
            circleButton.setTag(0);
            circleButton.setImageResource(R.drawable.ic_circle);
            textView.setShadowLayer(0f, 0f, 0f, Color.WHITE);
        }
    }

    public final void checkStoragePermission() {
        // The write permission is checked on every API level; without it a request with rationale
        // is made, and the grant path in onRequestPermissionsResult calls back here, which then
        // starts SaveTask.
        if (ContextHelper.checkPermission(EditActivityNew.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), PERMISSION_REQUEST_STORAGE);
        } else {
            new SaveTask().execute();
        }
    }

    /**
     * Captures canvasLayout's drawing cache, compresses it to JPEG at quality 100 in memory,
     * writes it to a new file in getSaveDirectory and registers it with MediaStore. The name is an
     * eight-digit yyyyMMdd date followed by the current millisecond count and ".jpg". Returns the
     * full path, or "" on any failure, which SaveTask reports as an error.
     */
    public final String saveSnapshotToFile() {
        try {
            canvasLayout.setDrawingCacheEnabled(true);
            canvasLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap snapshot = canvasLayout.getDrawingCache();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String fileName = dateFormat.format(new Date()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File storageDir = new File(getSaveDirectory());
            // mkdirs creates the folder and any missing parents; its result is not checked, so a
            // failure shows up as an exception when the file is written.
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            String savedPath = "";
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The whole JPEG is built in memory before the file is opened.
                snapshot.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                File saveFile = new File(storageDir.getAbsolutePath() + File.separator + fileName);
                // createNewFile makes an empty file first; FileOutputStream would also create it,
                // and try-with-resources closes the stream even when write throws.
                saveFile.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.flush();
                }
                // savedPath stays "" until the file is written, so an exception before this point
                // returns "".
                savedPath = storageDir.getAbsolutePath() + File.separator + fileName;
                try {
                    // A failed MediaStore insert is logged and does not fail the save; the file is
                    // still on disk and its path is returned.
                    insertIntoGallery(savedPath);
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
                canvasLayout.setDrawingCacheEnabled(false);
                photoImage.setImageBitmap(null);
                return savedPath;
            } catch (Exception e3) {
                canvasLayout.setDrawingCacheEnabled(false);
                Log.i("Photos to Collage", e3.getMessage());
                return savedPath;
            } catch (Throwable t) {
                canvasLayout.setDrawingCacheEnabled(false);
                photoImage.setImageBitmap(null);
                return "";
            }
        } catch (Exception e4) {
            return "";
        }
    }

    public final void insertIntoGallery(String path) {
        ContentValues values = new ContentValues();
        // Inserts a row holding the raw file path in the "_data" column and a JPEG mime type, so
        // the gallery lists the saved file.
        values.put("_data", path);
        values.put("mime_type", "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public final String getSaveDirectory() {
        try {
            // The save folder is FileNameConstants.FOLDER_NAME under the external storage root;
            // saveSnapshotToFile creates it if missing.
            return Environment.getExternalStorageDirectory() + File.separator + File.separator + FileNameConstants.FOLDER_NAME;
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory() + File.separator + FileNameConstants.FOLDER_NAME;
        }
    }

    public final void applyEditMask() {
        // Each call starts a FilterTask on the GPU view's current filter with rawPhoto and puts
        // the result into touchImage. AsyncTask's default executor runs tasks one at a time, so
        // results arrive in call order and the last call's result stays shown.
        new FilterTask(new FilterCallback() {
            @Override
            public void onFiltered(Bitmap resultBitmap) {
                touchImage.setImageBitmap(resultBitmap);
            }
        }, rawPhoto).execute(gpuImageView.getGPUImage());
    }

    public final void applyTextStyle(String color, String font, String text) {
        // An empty argument means keep the current value, so the font list passes only a font, the
        // color list only a color, and openTextEditor all three.
        if (!text.equals("")) {
            textView.setText(text);
            edText.setText(text);
            this.text = text;
        }
        if (!color.equals("")) {
            textView.setTextColor(Color.parseColor(color));
            textColor = color;
        }
        if (!font.equals("")) {
            textView.setTypeface(Typeface.createFromAsset(getAssets(), font));
            fontPath = font;
        }
    }

    public final void showInterstitialAd() {
        // interstitialAd is null until a load succeeds and again after the ad is dismissed or
        // fails to show, so a tap in those windows shows nothing.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    public final void addThumbTextSticker(String source) {
        // Full-size asset path is the thumbnail path without "thumb_". The sticker is
        // match-parent, aligned top and bottom to R.id.image, so its area spans the image's
        // height.
        StickerView stickerView = new StickerView(this, true);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ALIGN_BOTTOM and ALIGN_TOP make the match-parent sticker view span the vertical bounds
        // of R.id.image.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        photoLayout.addView(stickerView, layoutParams);

        Bitmap bitmap = BitmapLoader.loadAsset(this, new int[]{720, 720}, source.replace("thumb_", ""));
        Bitmap resizedBitmap = null;
        // The longer side is scaled to half the screen width, keeping aspect: on a 1080 px screen
        // a 600 × 400 bitmap becomes 540 × 360 and a 400 × 600 bitmap becomes 360 × 540.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            resizedBitmap = BitmapUtils.scale(bitmap, screenWidth / 2,
                    (screenWidth / 2) * bitmap.getHeight() / bitmap.getWidth());
        } else {
            resizedBitmap = BitmapUtils.scale(bitmap,
                    (screenWidth / 2) * bitmap.getWidth() / bitmap.getHeight(),
                    screenWidth / 2);
        }
        stickerView.setBitmap(resizedBitmap, true);
        // The source path is kept as the view tag.
        stickerView.setTag(source);
    }

    public final void addThumbSticker(String source) {
        // Same placement and scaling as addThumbTextSticker, but the StickerView is constructed
        // with false as its second argument.
        StickerView stickerView = new StickerView(this, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        photoLayout.addView(stickerView, layoutParams);

        Bitmap bitmap = BitmapLoader.loadAsset(this, new int[]{720, 720}, source.replace("thumb_", ""));
        Bitmap resizedBitmap = null;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            resizedBitmap = BitmapUtils.scale(bitmap, screenWidth / 2,
                    (screenWidth / 2) * bitmap.getHeight() / bitmap.getWidth());
        } else {
            resizedBitmap = BitmapUtils.scale(bitmap,
                    (screenWidth / 2) * bitmap.getWidth() / bitmap.getHeight(),
                    screenWidth / 2);
        }
        stickerView.setBitmap(resizedBitmap, true);
        stickerView.setTag(source);
    }

    public final void addSnapSticker(String source) {
        StickerView stickerView = new StickerView(this, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        photoLayout.addView(stickerView, layoutParams);

        // Unlike the thumbnail variants, the path is used as given and decoded within 512 by 512
        // before the same half-width scaling.
        Bitmap bitmap = BitmapLoader.loadAsset(this, new int[]{512, 512}, source);
        Bitmap resizedBitmap = null;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            resizedBitmap = BitmapUtils.scale(bitmap, screenWidth / 2,
                    (screenWidth / 2) * bitmap.getHeight() / bitmap.getWidth());
        } else {
            resizedBitmap = BitmapUtils.scale(bitmap,
                    (screenWidth / 2) * bitmap.getWidth() / bitmap.getHeight(),
                    screenWidth / 2);
        }
        stickerView.setBitmap(resizedBitmap, true);
        stickerView.setTag(source);
    }

    public final void addTextSticker(Bitmap snapshot) {
        // The text snapshot keeps its own size, and the tag "text" marks the view.
        StickerView stickerView = new StickerView(this, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        photoLayout.addView(stickerView, layoutParams);

        stickerView.setBitmap(snapshot, true);
        stickerView.setTag("text");
        // The style is stored on the sticker so openTextEditor can restore it later.
        stickerView.setColor(textColor);
        stickerView.setFont(fontPath);
        stickerView.setText(text);
        stickerView.setAlign((Integer) alignButton.getTag());
        stickerView.setCircle((Integer) circleButton.getTag());
    }

    public final void applyBlur() {
        // Runs only for a real touch on both axes and when no blur is in progress. Example: with a
        // 432 px mask, a touch at (300, 200) is shifted to (84, -16) and clamped to (84, 0),
        // centering the mask on the finger where room allows.
        if (touchx != -1 && touchy != -1 && blurReady) {
            touchx = touchx - (maskImage.getWidth() / 2);
            touchy = touchy - (maskImage.getHeight() / 2);
            if (touchx < 0) {
                touchx = 0;
            }
            if (touchy < 0) {
                touchy = 0;
            }
            // A top-left past the photo's right or bottom edge is set to 10 px inside that edge.
            if (touchx > photo.getWidth()) {
                touchx = photo.getWidth() - 10;
            }
            if (touchy > photo.getHeight()) {
                touchy = photo.getHeight() - 10;
            }
            new BlurTask(touchx, touchy).execute();
        }
    }

    public final void setupStickerClicks() {
        assetAdapter.setOnItemClickListener(new AssetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String source) {
                // Taps on the strip are ignored while the text, blur or change panel is open.
                if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE
                        && changeLayout.getVisibility() == View.GONE) {
                    // The kind is picked from substrings, tested in order: "sunset_bg_" frame,
                    // "sticker_", "text_", "snap_"; a name holding several markers takes the first
                    // match, and a name with none does nothing.
                    if (source.contains("sunset_bg_")) {
                        loadFrameImage(source);
                    } else if (source.contains("sticker_")) {
                        addThumbSticker(source);
                    } else if (source.contains("text_")) {
                        addThumbTextSticker(source);
                    } else if (source.contains("snap_")) {
                        addSnapSticker(source);
                    }
                }
            }
        });
    }

    public final void loadFrameImage(String name) {
        // The frame is decoded within 1440 by 1440 and replaces the current frame bitmap.
        frameImage
                .setImageBitmap(BitmapLoader.loadAsset(this, new int[]{1440, 1440}, name));
    }

    public final void loadStickers() {
        try {
            // Same pattern as loadTextStickers, for the stickers folder.
            assetList = getAssets().list("stickers");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (assetList != null) {
            List assetListTemp = new ArrayList();
            for (String item : assetList) {
                assetListTemp.add("stickers/" + item);
            }
            assetList = (String[]) assetListTemp.toArray(new String[assetListTemp.size()]);
            assetAdapter = new AssetAdapter(assetList, this);
            selectRecycler.setAdapter(assetAdapter);
            setupStickerClicks();
        }
    }

    public final void loadBackgrounds() {
        try {
            // Backgrounds use the same click router, so only names containing "sunset_bg_" become
            // frames.
            assetList = getAssets().list("backgrounds");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (assetList != null) {
            List assetListTemp = new ArrayList();
            for (String item : assetList) {
                assetListTemp.add("backgrounds/" + item);
            }
            assetList = (String[]) assetListTemp.toArray(new String[assetListTemp.size()]);
            assetAdapter = new AssetAdapter(assetList, this);
            selectRecycler.setAdapter(assetAdapter);
            setupStickerClicks();
        }
    }

    public final void loadFonts() {
        try {
            // The font list is re-read and its adapter rebuilt each time the font button is
            // tapped.
            fontList = getAssets().list("fonts");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (fontList != null) {
            // Entries are prefixed in place so each holds an asset path Typeface.createFromAsset
            // can open.
            for (int i = 0; i < fontList.length; i++) {
                fontList[i] = "fonts/" + fontList[i];
            }
            FontAdapter fontAdapter = new FontAdapter(fontList, this);
            textRecycler.setAdapter(fontAdapter);
            fontAdapter.setOnItemClickListener(new FontAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String fontPath) {
                    // Only the font changes; color and text pass "" and stay as they are.
                    applyTextStyle("", fontPath, "");
                }
            });
        }
    }

    public final void fetchRemoteConfig() {
        // After the fetch is activated, getBoolean("edit_next_inter") in SaveTask returns the
        // fetched value; before that it returns the defaults set from XML.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult().booleanValue();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit2);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A fetch within 3600 seconds of the previous one is served from the cached values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchRemoteConfig();
        // The ad is requested at startup so it may be ready by the time the user saves.
        loadInterstitialAd();

        // The same TextView is used both as the toolbar title and as the adjustment label.
        toolbarTi = adjustLabel = (TextView) findViewById(R.id.toolbarTi);
        textSaveButton = (RelativeLayout) findViewById(R.id.rlTextSave);

        textBackButton = (RelativeLayout) findViewById(R.id.rlTextback);
        editBackButton = (RelativeLayout) findViewById(R.id.rlEditBack);
        saveButton = (RelativeLayout) findViewById(R.id.rlSave);
        // The save tap starts the permission check, which leads to SaveTask, and logs the event.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
                Bundle params = new Bundle();
                params.putString("edit_save_btn", "save_btn_click");
                mFirebaseAnalytics.logEvent("edit_save", params);
            }
        });
        // Keyboard first, then the commit, which closes the panel.
        textSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                commitText();
            }
        });
        // Back on the text panel hides it without committing; the sticker opened in it keeps its
        // edit flag until clearStickerEdit runs again.
        textBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                textLayout.setVisibility(View.GONE);
            }
        });
        editBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");

        vp = (ViewPager) findViewById(R.id.vp);
        navigationTabStrip = (NavigationTabStrip) findViewById(R.id.navigationTabStrip);
        Intent intent = getIntent();

        // Screen width sizes the canvas, stickers, blur mask, slider geometry and the photo
        // scaling below.
        screenWidth = DimensionUtils.screenWidth(this);

        // Both bitmaps come from the data path, each decoded within 1440 by 1440 by BitmapLoader.
        if (intent.getData() != null) {
            if (intent.getData().getPath() != null) {
                photo = BitmapLoader.loadFile(this, new int[]{1440, 1440},
                        new File(intent.getData().getPath()).getAbsolutePath());
                rawPhoto = BitmapLoader.loadFile(this, new int[]{1440, 1440},
                        new File(intent.getData().getPath()).getAbsolutePath());
            }
        }
        // If decoding yields nothing, a toast is shown and onCreate stops before binding any other
        // view, leaving those fields null.
        if (photo == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (photo.getWidth() > screenWidth) {
            // Wider photos are scaled down to screen width keeping aspect: 1440 × 1080 on a 1080
            // px screen becomes 1080 × 810. rawPhoto is left at its decoded size.
            photo = BitmapUtils.scale(photo, screenWidth, (photo.getHeight() * screenWidth) / photo.getWidth());
        }
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource.
        editDrawable = ContextHelper.loadDrawable(this, R.drawable.ic_next_arrow);
        editDrawable.mutate();
        editDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        // The item comes from a PopupMenu anchored on the toolbar title; openTextEditor later sets
        // its icon.
        menuItem = new PopupMenu(this, toolbarTi).getMenu().add(R.string.edittext);

        drawableNext = ContextHelper.loadDrawable(this, R.drawable.ic_next_arrow);
        drawableNext.mutate();
        drawableNext.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        photoLayout = (RelativeLayout) findViewById(R.id.rlPhoto);
        canvasLayout = (RelativeLayout) findViewById(R.id.rlBack);

        // The canvas is a square as wide as the screen, centered in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasLayout.setLayoutParams(layoutParams);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuView);
        gpuImageView.setImage(photo);
        photoImage = (ImageView) findViewById(R.id.ivPhoto);
        touchImage = (ImageView) findViewById(R.id.ivPhoto1);
        // touchImage shows the scaled photo until the first applyFilters result replaces it.
        touchImage.setImageBitmap(photo);
        touchImage.setOnTouchListener(new ImageTransformListener());

        // The mask is decoded within 300 by 300, then scaled to two fifths of the screen width on
        // both sides: 432 × 432 on a 1080 px screen.
        maskImage = BitmapLoader.loadResource(this, new int[]{300, 300}, R.drawable.ic_mask);
        maskImage = BitmapUtils.scale(maskImage, (screenWidth * 2) / 5,
                (screenWidth * 2) / 5);
        // Blur touches are accepted from here on, once the mask exists.
        blurReady = true;
        selectRecycler = (RecyclerView) findViewById(R.id.rvSelect);
        frameImage = (ImageView) findViewById(R.id.ivFrame);
        // A default frame is shown before the user picks one.
        frameImage
                .setImageBitmap(BitmapLoader.loadAsset(this, new int[]{1440, 1440}, "backgrounds/sunset_bg_0001.jpg"));
        // Every list in the bottom strip scrolls horizontally.
        selectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        textLayout = (RelativeLayout) findViewById(R.id.rlText);
        textRecycler = (RecyclerView) findViewById(R.id.rvText);
        textView = (AutofitTextView) findViewById(R.id.aflText);
        edText = (EditText) findViewById(R.id.edText);

        // Switches the text panel from the font or color list back to the edit box and raises the
        // keyboard.
        findViewById(R.id.ivChangeText)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textRecycler.setVisibility(View.GONE);
                        edText.setVisibility(View.VISIBLE);
                        edText.requestFocus();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

        // The edit box keeps one fixed font; font choices only affect the preview.
        edText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/amethysta.ttf"));
        edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable edittable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                // Each change is mirrored into the preview, which is what commitText renders into
                // the sticker.
                textView.setText(charsequence.toString());
            }

        });

        findViewById(R.id.ivChangeFont)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textRecycler.setVisibility(View.VISIBLE);
                        edText.setVisibility(View.GONE);
                        closeKeyboard();
                        // The font and color buttons share textRecycler, each swapping in its own
                        // adapter.
                        textRecycler.setLayoutManager(new LinearLayoutManager(EditActivityNew.this, LinearLayoutManager.HORIZONTAL, false));
                        loadFonts();
                    }
                });
        findViewById(R.id.ivChangeColor)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textRecycler.setVisibility(View.VISIBLE);
                        edText.setVisibility(View.GONE);
                        closeKeyboard();
                        textRecycler.setLayoutManager(new LinearLayoutManager(EditActivityNew.this, LinearLayoutManager.HORIZONTAL, false));
                        // The text color strip uses the same palette as the sticker tint strip.
                        TextColorAdapter textColorAdapter = new TextColorAdapter(colorPalette, EditActivityNew.this);
                        textRecycler.setAdapter(textColorAdapter);
                        textColorAdapter.setOnItemClickListener(new TextColorAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, String color) {
                                applyTextStyle(color, "", "");
                            }
                        });
                    }
                });
        alignButton = (ImageView) findViewById(R.id.ivAlign);
        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTextAlign();
            }
        });
        circleButton = (ImageView) findViewById(R.id.ivCircle);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTextShadow();
            }
        });
        blurLayout = (RelativeLayout) findViewById(R.id.rlBlur);
        blurButton = (ImageView) findViewById(R.id.ivBlur);
        // Every touch event on the blur button, including moves, calls applyBlur; the blurReady
        // gate drops those that arrive while a blur runs. Returning true consumes the event so
        // move events keep coming.
        blurButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchx = (int) event.getX();
                touchy = (int) event.getY();
                applyBlur();
                return true;
            }
        });
        exposureButton = (ImageView) findViewById(R.id.ivChangeExposure);
        contrastButton = (ImageView) findViewById(R.id.ivChangeContrast);
        sharpenButton = (ImageView) findViewById(R.id.ivChangeSharpen);
        temperatureButton = (ImageView) findViewById(R.id.ivChangeTemperature);
        highlightButton = (ImageView) findViewById(R.id.ivChangeHighlight);
        shadowButton = (ImageView) findViewById(R.id.ivChangeShadow);
        vignetteButton = (ImageView) findViewById(R.id.ivChangeVignette);
        LinearLayout llControl = (LinearLayout) findViewById(R.id.llControl);
        changeLayout = (LinearLayout) findViewById(R.id.llChange);
        sliderLayout = (RelativeLayout) findViewById(R.id.rlSlider);
        slider = (SeekBar) findViewById(R.id.sbSlider);
        sliderValue = (TextView) findViewById(R.id.tvSlider);
        // setupSlider needs the slider, sliderLayout and sliderValue bound and screenWidth set, so
        // it runs after those lines.
        setupSlider();
        // Two pages: 0 is the adjust fragment and 1 the tools fragment; each page registers this
        // activity as its listener.
        vp
                .setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        return 2;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        switch (position) {
                            case 0:
                                // The slider is hidden whenever the adjust page's fragment is
                                // created.
                                if (sliderLayout != null) {
                                    sliderLayout.setVisibility(View.GONE);
                                }
                                AdjustFragment adjustFragment = new AdjustFragment();
                                adjustFragment
                                        .setListener(EditActivityNew.this);
                                return adjustFragment;
                            case 1:
                                EditToolsFragment editToolsFragment = new EditToolsFragment();
                                editToolsFragment.setListener(EditActivityNew.this);
                                return editToolsFragment;
                        }
                        return null;
                    }
                });
        // The tab strip follows the pager, starting on the adjust page.
        navigationTabStrip.setViewPager(vp, 0);

        // These buttons switch the adjusted property without changing slider or strip visibility,
        // unlike onAdjustSelected.
        exposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_EXPOSURE;
                updateSliderValue(currentExposure);
                updateAdjustLabel();
            }
        });
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_CONTRAST;
                updateSliderValue(currentContrast);
                updateAdjustLabel();
            }
        });
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_SHARPEN;
                updateSliderValue(currentSharpen);
                updateAdjustLabel();
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_HIGHLIGHT;
                updateSliderValue(currentHighlight);
                updateAdjustLabel();
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_SHADOW;
                updateSliderValue(currentShadow);
                updateAdjustLabel();
            }
        });
        temperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_TEMPERATURE;
                updateSliderValue(currentTemperature);
                updateAdjustLabel();
            }
        });
        vignetteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAdjustMode = MODE_VIGNETTE;
                updateSliderValue(currentVignette);
                updateAdjustLabel();
            }
        });
    }

    @Override
    public void onToolSelected(String tag) {
        // Each tool hides the slider and shows the bottom strip before loading its own content; an
        // unmatched tag changes nothing.
        Bundle params = new Bundle();
        if (tag.equals("EditEff")) {
            sliderLayout.setVisibility(View.GONE);
            selectRecycler.setVisibility(View.VISIBLE);
            // Setting MODE_NONE makes later slider releases store nothing while effects are shown.
            currentAdjustMode = MODE_NONE;
            toolbarTi.setText(getResources().getString(R.string.effects));
            loadEffects();
            params.putString("edit_effect_btn", "effect_btn_click");
            mFirebaseAnalytics.logEvent("edit_effect", params);
        } else if (tag.equals("BackEdit")) {
            sliderLayout.setVisibility(View.GONE);
            selectRecycler.setVisibility(View.VISIBLE);
            loadBackgrounds();
            params.putString("edit_background_btn", "background_btn_click");
            mFirebaseAnalytics.logEvent("edit_background", params);
        } else if (tag.equals("EditText")) {
            sliderLayout.setVisibility(View.GONE);
            selectRecycler.setVisibility(View.VISIBLE);
            // Starts a fresh text session: edit flags are cleared so commitText adds a new
            // sticker, and the preview is reset to empty text, centered, no shadow, black and the
            // default font.
            textLayout.setVisibility(View.VISIBLE);
            clearStickerEdit();

            textRecycler.setVisibility(View.GONE);
            edText.setVisibility(View.VISIBLE);
            edText.requestFocus();
            textView.setText("");
            edText.setText("");
            // The Integer tags must be reset here too, because commitText and addTextSticker read
            // them for the new sticker.
            alignButton.setTag(1);
            alignButton.setImageResource(R.drawable.ic_centertextalignment);
            textView.setGravity(Gravity.CENTER);
            circleButton.setTag(0);
            circleButton.setImageResource(R.drawable.ic_circle);
            textView.setShadowLayer(0f, 0f, 0f, Color.WHITE);
            applyTextStyle("#000000", FileNameConstants.DEFAULT_FONT, "");
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
            params.putString("edit_text_btn", "text_btn_click");
            mFirebaseAnalytics.logEvent("edit_text", params);
        } else if (tag.equals("EditStatus")) {
            sliderLayout.setVisibility(View.GONE);
            selectRecycler.setVisibility(View.VISIBLE);
            loadTextStickers();
            params.putString("edit_status_btn", "status_btn_click");
            mFirebaseAnalytics.logEvent("edit_status", params);
        } else if (tag.equals("EditSticker")) {
            sliderLayout.setVisibility(View.GONE);
            selectRecycler.setVisibility(View.VISIBLE);
            loadStickers();
            params.putString("edit_sticker_btn", "sticker_btn_click");
            mFirebaseAnalytics.logEvent("edit_sticker", params);
        }
    }

    @Override
    public void onAdjustSelected(String tag) {
        // Each adjustment shows the slider, hides the strip, selects its mode, moves the slider to
        // the stored value and relabels the toolbar; the tag strings must match what
        // AdjustFragment sends.
        Bundle params = new Bundle();
        if (tag.equals("AdjustExplo")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_EXPOSURE;
            updateSliderValue(currentExposure);
            updateAdjustLabel();
            params.putString("edit_adjust_explo_btn", "adjust_explo_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_explo", params);
        } else if (tag.equals("AdjustContrast")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_CONTRAST;
            updateSliderValue(currentContrast);
            updateAdjustLabel();
            params.putString("edit_adjust_cont_btn", "adjust_cont_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_cont", params);
        } else if (tag.equals("AdjustSharpen")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_SHARPEN;
            updateSliderValue(currentSharpen);
            updateAdjustLabel();
            params.putString("edit_adjust_sharp_btn", "adjust_sharp_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_sharp", params);
        } else if (tag.equals("AdjustHighlight")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_HIGHLIGHT;
            updateSliderValue(currentHighlight);
            updateAdjustLabel();
            params.putString("edit_adjust_highlight_btn", "adjust_highlight_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_highlight", params);
        } else if (tag.equals("AdjustShadow")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_SHADOW;
            updateSliderValue(currentShadow);
            updateAdjustLabel();
            params.putString("edit_adjust_shadow_btn", "adjust_shadow_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_shadow", params);
        } else if (tag.equals("AdjustTemp")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_TEMPERATURE;
            updateSliderValue(currentTemperature);
            updateAdjustLabel();
            params.putString("edit_adjust_temp_btn", "adjust_temp_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_temp", params);
        } else if (tag.equals("AdjustSVignette")) {
            sliderLayout.setVisibility(View.VISIBLE);
            selectRecycler.setVisibility(View.GONE);
            currentAdjustMode = MODE_VIGNETTE;
            updateSliderValue(currentVignette);
            updateAdjustLabel();
            params.putString("edit_adjust_vignette_btn", "adjust_vignette_btn_click");
            mFirebaseAnalytics.logEvent("edit_adjust_vignette", params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled here; any other code goes to the superclass.
        if (requestCode != PERMISSION_REQUEST_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);return;
        }
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length <= 0) { Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show(); } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Granted: checking again now finds the permission and starts SaveTask.
            checkStoragePermission();
        } else {

            Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the edited canvas to a file and opens the share screen.
     */
    public class SaveTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            // Marks a save in progress until onPostExecute has finished writing.
            isSaving = true;
        }

        @Override
        public String doInBackground(Void... voids) {
            // The background step does nothing; the snapshot and file write run in onPostExecute
            // on the main thread.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            savedPhotoPath = saveSnapshotToFile();

            isSaving = false;
            // An empty path is how saveSnapshotToFile reports failure.
            if (savedPhotoPath.equals("")) {
                Toast.makeText(EditActivityNew.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                // The remote flag only decides whether the interstitial is shown right after the
                // share screen starts; both branches open ShareActivity with the same path.
                if (mFirebaseRemoteConfig.getBoolean("edit_next_inter")) {
                    Intent intent = new Intent(EditActivityNew.this, ShareActivity.class);
                    // savedPhotoPath is a plain file path, so the Uri has no scheme.
                    intent.setData(Uri.parse(savedPhotoPath));
                    startActivityForResult(intent, REQUEST_CODE_SHARE);
                    showInterstitialAd();
                } else {
                    Intent intent = new Intent(EditActivityNew.this, ShareActivity.class);
                    intent.setData(Uri.parse(savedPhotoPath));
                    startActivityForResult(intent, REQUEST_CODE_SHARE);
                }
            }
        }
    }

    /**
     * Blurs the photo and draws the masked sharp region at the touched point.
     */
    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Top-left corner of the mask region in the photo's pixel coordinates, as computed by
         * applyBlur.
         */
        public int x, y;

        public BlurTask(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void onPreExecute() {
            // Blocks further applyBlur calls until onPostExecute.
            blurReady = false;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            Bitmap mask = null;
            try {
                // get blur image mask
                mask = BitmapUtils.extractRegion(photo, maskImage, x, y);
                // get background bitmap with blur
                blurImage = BlurUtils.blur(photo, 8);
                // put mask on blurred bitmap
                Canvas canvas = new Canvas(blurImage);
                // The sharp region is drawn back at the same corner it was cut from, so only the
                // area outside the mask stays blurred.
                canvas.drawBitmap(mask, x, y, new Paint());

                // The cut-out is no longer needed once drawn onto the blurred copy.
                mask.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure null is returned, which clears the blur button's image.
                return null;
            }
            return blurImage;
        }

        @Override
        public void onPostExecute(Bitmap resultBitmap) {
            // The result is shown on the blur button, whose touches feed applyBlur.
            blurButton.setImageBitmap(resultBitmap);
            blurReady = true;
        }
    }

    /**
     * Receives the filtered bitmap.
     */
    public interface FilterCallback {

        void onFiltered(Bitmap resultBitmap);
    }

    /**
     * Renders the current filter on the original bitmap in the background.
     */
    public static class FilterTask extends AsyncTask<GPUImage, Void, Bitmap> {

        /**
         * The class is static, so it holds no implicit activity reference; the callback passed
         * from applyEditMask does.
         */
        public final FilterCallback callback;
        /**
         * The bitmap the filter is rendered onto; null makes the GPUImage render its own current
         * image.
         */
        public final Bitmap original;

        public FilterTask(FilterCallback callback, Bitmap original) {
            this.callback = callback;
            this.original = original;
        }

        @Override
        public Bitmap doInBackground(GPUImage... gpuRenderers) {
            // With no original, getBitmapWithFilterApplied() is called without arguments.
            if (original == null) return gpuRenderers[0].getBitmapWithFilterApplied();
            try {
                return gpuRenderers[0].getBitmapWithFilterApplied(original);
            } catch (Exception e) {
                // If rendering throws, the unfiltered original is delivered so the callback still
                // receives a bitmap.
                return original;
            }
        }

        @Override
        public void onPostExecute(Bitmap resultBitmap) {
            // Runs on the main thread, so the callback may update views directly.
            callback.onFiltered(resultBitmap);
        }
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An erase result replaces the image in both the GPU view and the touch image with
        // EraseActivity.sourceBitmap.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ERASE) {
            gpuImageView.setImage(EraseActivity.sourceBitmap);
            gpuImageView.requestRender();
            touchImage.setImageBitmap(EraseActivity.sourceBitmap);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SHARE) {
            // A completed share closes this screen and reports RESULT_OK to its caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the text panel first; only a back press with the panel closed, or with no
        // panel bound because the photo did not load, leaves the screen.
        if (textLayout == null || textLayout.getVisibility() == View.GONE) {
            finish();
        } else {
            textLayout.setVisibility(View.GONE);
        }
    }

    public void loadInterstitialAd() {
        // Loads one interstitial for the unit id from the string resources; the callbacks keep
        // interstitialAd non-null only while an ad is ready to show.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_inter), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad becomes available to showInterstitialAd once stored here.
                        interstitialAd = ad;
                        Log.i(TAG, "onAdLoaded");
                        // Shown ads are single-use: dismissal clears the field and starts loading
                        // the next one.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failure to show clears the ad without loading another.
                                interstitialAd = null;
                            }

                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad; none is requested again until the next
                        // loadInterstitialAd call.
                        Log.i(TAG, loadAdError.getMessage());
                        interstitialAd = null;
                    }

                });
    }
}
