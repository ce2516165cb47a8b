/*
 * Loads the image named by the "uri_img" extra and scales it to fit the screen. It then offers two
 * crop modes on a two-page pager: a freehand outline drawn in HandCropView and a rectangle crop in
 * CropImageView. On Next, the freehand path shows a masked preview, then a background task
 * composites the source through the blurred outline, trims transparent margins, saves the result
 * and opens EraseActivity. The rectangle path captures the crop into the static croppedBitmap
 * first and runs a similar task. State shared with other classes is HandCropView's static point
 * list and inside/outside choice, and ImageHolder.bitmap. Creation also sets up remote config and
 * picks one of three banner setups.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.LoadRequest;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.BitmapSaver;
import unnamed.HandCropFragment;
import unnamed.HandCropView;
import unnamed.ImageHolder;
import unnamed.LoadingDialog;
import unnamed.SimpleCropFragment;
import unnamed.BaseActivity;

public class CropActivity extends BaseActivity implements HandCropFragment.OnCropActionListener, View.OnClickListener, SimpleCropFragment.OnCropModeListener, SimpleCropFragment.OnInitializeCallbackListener {
    /**
     * Static so that SaveCropTask can read, off the UI thread, the rectangle crop that onClick
     * captured on the UI thread; it keeps the last value until the next capture overwrites it.
     */
    public static Bitmap croppedBitmap = null;

    public ViewPager viewPager;
    public NavigationTabStrip navigationTabStrip;
    public ProgressDialog progressDialog;
    public RelativeLayout nextButton;
    public RelativeLayout backButton;
    public Uri imageUri;
    public Bitmap sourceBitmap;
    /**
     * Starts as the decoded bitmap's width; onCreate rescales it, and with imageHeight, to the
     * size that sourceBitmap is finally scaled to.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Full display size in pixels; applyCropMask sizes its preview canvas from these values, not
     * from the bitmap.
     */
    public int screenHeight;
    public int screenWidth;
    public RelativeLayout cropContainer;
    public HandCropView handCropView;
    public RelativeLayout rootLayout;
    public LoadingDialog loadingDialog;
    public RelativeLayout closeView;
    public ImageView previewImage;
    /**
     * Holds only the last rotate step (plus or minus 90); the rotation itself is applied to
     * sourceBitmap at once, so this is not a running total.
     */
    public int rotationAngle = 0;
    public RelativeLayout handCropPanel;
    public RelativeLayout simpleCropPanel;
    /**
     * Set to true only by loadCallback; onClick will not crop in the rectangle tab until then.
     */
    public Boolean imageLoaded = false;
    public CropImageView cropImageView;
    public RectF initialFrameRect = null;
    public ProgressBar progressBar;
    /**
     * 0 is the freehand page and 1 the rectangle page; the page listener keeps it current and
     * onClick uses it to choose the save path.
     */
    public int selectedTab = 0;
    public FrameLayout adContainer;
    public AdView adView;
    public FirebaseAnalytics firebaseAnalytics;
    public FirebaseRemoteConfig remoteConfig;
    public NativeAd ad;
    /**
     * A load error leaves imageLoaded false, which keeps the rectangle save path disabled.
     */
    public final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            CropActivity.this.imageLoaded = true;
            CropActivity.getProgressBar(CropActivity.this).setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    /**
     * This and the static accessors below take the activity explicitly, and the anonymous classes
     * and inner tasks reach its fields through them.
     */
    public static FirebaseAnalytics getAnalytics(CropActivity cropActivity) {
        return cropActivity.firebaseAnalytics;
    }

    public static RelativeLayout getRootLayout(CropActivity cropActivity) {
        return cropActivity.rootLayout;
    }

    /**
     * The view supplies only the output size; the pixels come from sourceBitmap and the outline
     * points.
     */
    public static Bitmap captureCrop(CropActivity cropActivity, View view) {
        return cropActivity.createCroppedBitmap(view);
    }

    public static ImageView getPreviewImage(CropActivity cropActivity) {
        return cropActivity.previewImage;
    }

    /**
     * Throws away the current outline by building a fresh freehand view over the current
     * sourceBitmap.
     */
    public static void resetHandCropView(CropActivity cropActivity) {
        cropActivity.addHandCropView();
    }

    public static LoadingDialog getLoadingDialog(CropActivity cropActivity) {
        return cropActivity.loadingDialog;
    }

    public static ProgressBar getProgressBar(CropActivity cropActivity) {
        return cropActivity.progressBar;
    }

    /**
     * Rotates about the origin; createBitmap sizes the result to the rotated bounds, so a 300x200
     * bitmap turned by 90 comes back 200x300, and the filter flag smooths the resampling.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Hands the rectangle fragment's callback straight to the activity's CropImageView.
     */
    @Override
    public void setInitializeCallback(CropImageView.InitializeCallback callback) {
        cropImageView.setInitializeCallback(callback);
    }

    /**
     * Called from onCreate only after a source bitmap exists; it registers this activity as the
     * Next button's click handler.
     */
    public final void initViews() {
        this.cropContainer = (RelativeLayout) findViewById(R.id.cropIt);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        this.previewImage = (ImageView) findViewById(R.id.ourImage);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlNext);
        this.nextButton = relativeLayout;
        relativeLayout.setOnClickListener(this);
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels
    public Bitmap trimTransparent(Bitmap img) {
        Bitmap cropImg;
        // Minimums start past the last index and maximums at -1, so the first opaque pixel sets
        // all four bounds.
        int minY = img.getHeight();
        int minX = img.getWidth();
        int maxX = -1;
        int maxY = -1;
        for (int i = 0; i < img.getHeight(); i++) {
            for (int j = 0; j < img.getWidth(); j++) {
                // Alpha is the top byte of the ARGB int; any alpha above zero counts as content,
                // including the faint edge left by the blur mask.
                if (((img.getPixel(j, i) >> 24) & 255) > 0) {
                    if (j < minX) {
                        minX = j;
                    }
                    if (j > maxX) {
                        maxX = j;
                    }
                    if (i < minY) {
                        minY = i;
                    }
                    if (i > maxY) {
                        maxY = i;
                    }
                }
            }
        }
        // A fully transparent image leaves each maximum below its minimum, so null is returned
        // rather than a zero-sized bitmap.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // Bounds are inclusive, hence the +1: opaque pixels spanning x 10..19 give a width of 10.
        cropImg = Bitmap.createBitmap(img, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        return cropImg;
    }

    /**
     * Builds the on-screen preview. The outline is drawn as a filled path on a screen-sized
     * canvas, so the last point joins the first implicitly, and the source is then drawn through
     * it. true keeps the inside, false the outside.
     */
    public void applyCropMask(boolean boolean_value) {
        Bitmap mBackgroundImage = Bitmap.createBitmap(this.screenWidth, this.screenHeight, this.sourceBitmap.getConfig());
        Canvas aC = new Canvas(mBackgroundImage);
        Paint aP = new Paint();
        // A blur radius of 40 feathers the mask, so the cut-out fades out instead of ending on a
        // hard line.
        aP.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        aP.setAntiAlias(true);
        Path aPn = new Path();
        // The points come from HandCropView's static list, the same list that createCroppedBitmap
        // reads later for the saved result.
        for (int i = 0; i < HandCropView.points.size(); i++) {
            // The outline starts at its first point, not at the origin.
            if (i == 0) aPn.moveTo(HandCropView.points.get(i).x, HandCropView.points.get(i).y); else aPn.lineTo(HandCropView.points.get(i).x, HandCropView.points.get(i).y);
        }
        System.out.println("points" + HandCropView.points.size());
        aC.drawPath(aPn, aP);
        // The transfer mode is set only after the outline is drawn, so it applies just to the
        // bitmap draw.
        if (boolean_value) {
            aP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            aP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // Drawn at the origin; any part of the bitmap beyond the screen-sized canvas is clipped.
        aC.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, aP);
        this.previewImage.setImageBitmap(mBackgroundImage);
    }

    /**
     * The fetch is asynchronous, so the flags that onCreate reads right after this call see values
     * already activated or the defaults, not this fetch's result.
     */
    public final void fetchRemoteConfig() {
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    task.getResult().booleanValue();
                }
            }
        });
    }

    /**
     * The banner width in dp is pixels divided by density: 1080 px at density 3 gives 360 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) outMetrics.widthPixels) / outMetrics.density));
    }

    /**
     * Does the same compositing as applyCropMask, but on a transparent ARGB_8888 canvas the size
     * of the given view, and reads the inside/outside choice from HandCropView itself. Everything
     * outside the kept region stays transparent, which trimTransparent then cuts away. It runs on
     * CaptureCropTask's background thread.
     */
    public final Bitmap createCroppedBitmap(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bC = new Canvas(b);
        Paint bP = new Paint();
        bP.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        bP.setAntiAlias(true);
        Path bPn = new Path();
        for (int i = 0; i < HandCropView.points.size(); i++) {
            // The outline starts at its first point, not at the origin.
            if (i == 0) bPn.moveTo(HandCropView.points.get(i).x, HandCropView.points.get(i).y); else bPn.lineTo(HandCropView.points.get(i).x, HandCropView.points.get(i).y);
        }
        bC.drawPath(bPn, bP);
        // Must follow drawPath: SRC_IN keeps source pixels only where the mask already has
        // coverage, SRC_OUT only where it has none, as the preview chose.
        bP.setXfermode(new PorterDuffXfermode(HandCropView.isCropInside() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));
        bC.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, bP);
        return b;
    }

    /**
     * The ad size is set before loadAd; only onCreate's adaptive branch calls this, after adView
     * has been created and added.
     */
    public final void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Handles the freehand fragment's string commands and ignores unknown strings. Each handled
     * command clears the preview and rebuilds the freehand view, so any drawn outline is dropped.
     * A rotation replaces sourceBitmap, so later crops use the rotated image and addHandCropView
     * resizes the container to the swapped size.
     */
    @Override
    public void onCropAction(String message) {
        Bundle bundle = new Bundle();
        if (message.equals("Reset")) {
            this.previewImage.setImageBitmap(null);
            addHandCropView();
        } else if (message.equals("RotateLeft")) {
            this.rotationAngle = -90;
            this.sourceBitmap = rotateBitmap(this.sourceBitmap, -90.0f);
            this.previewImage.setImageBitmap(null);
            addHandCropView();
        } else if (message.equals("RotateRight")) {
            this.rotationAngle = 90;
            this.sourceBitmap = rotateBitmap(this.sourceBitmap, 90.0f);
            this.previewImage.setImageBitmap(null);
            addHandCropView();
        }
    }

    /**
     * Shows a non-cancelable dialog with a transparent window, then starts the capture task. The
     * loadingDialog field is set before execute because the task's onPostExecute dismisses it
     * through the accessor.
     */
    public final void startHandCropSave() {
        LoadingDialog dialog = new LoadingDialog(this);
        this.loadingDialog = dialog;
        dialog.show();
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        new CaptureCropTask().execute(new Void[0]);
    }

    /**
     * Same as startHandCropSave but for the rectangle path; croppedBitmap must already be set, as
     * onClick does just before calling this.
     */
    public final void startSimpleCropSave() {
        LoadingDialog dialog = new LoadingDialog(this);
        this.loadingDialog = dialog;
        dialog.show();
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        new SaveCropTask().execute(new Void[0]);
    }

    /**
     * FIT_IMAGE is the starting mode; the rectangle fragment can change it later through
     * onCropModeSelected.
     */
    public final void setFitImageMode() {
        this.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
    }

    /**
     * The container is sized exactly to the bitmap, so each call after a rotation also changes the
     * layout.
     */
    public final void addHandCropView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cropContainer.getLayoutParams();
        params.height = this.sourceBitmap.getHeight();
        params.width = this.sourceBitmap.getWidth();
        this.cropContainer.setLayoutParams(params);
        // The previous view goes first, so only the current source bitmap is shown.
        this.cropContainer.removeView(this.handCropView);
        HandCropView view = new HandCropView(this, this.sourceBitmap);
        this.handCropView = view;
        this.cropContainer.addView(view);
    }

    /**
     * Next in the freehand tab needs at least one outline point. In the rectangle tab it crops
     * only after the load has finished, and an exception from getCroppedBitmap is printed and
     * swallowed, so no save starts.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlCloseView) {
            this.closeView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rlNext) {
            Bundle params = new Bundle();
            params.putString("crop_next_btn", "crop_next_click");
            this.firebaseAnalytics.logEvent("crop_next", params);
            if (this.selectedTab == 0) {
                // rootLayout's size becomes the canvas size of the saved freehand crop, since
                // CaptureCropTask passes this view to captureCrop.
                this.rootLayout.setVisibility(View.VISIBLE);
                if (HandCropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar.make(this.rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return;
                }
                // Read once for the preview; createCroppedBitmap reads the same flag again when
                // saving.
                boolean boolean_value = HandCropView.isCropInside();
                System.out.println("boolean_value" + boolean_value);
                applyCropMask(boolean_value);
                startHandCropSave();
                return;
            }
            try {
                if (this.selectedTab == 1 && this.imageLoaded.booleanValue()) {
                    croppedBitmap = this.cropImageView.getCroppedBitmap();
                    startSimpleCropSave();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order is config and ads, then the pager, then decoding the URI into ImageHolder.bitmap,
     * fitting it to the screen and building the freehand view; last, the rectangle view loads the
     * same URI on its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        this.remoteConfig.setConfigSettingsAsync(settingsBuilder.build());
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchRemoteConfig();
        // Uses an adaptive banner created in code, or else one of two banners from the layout,
        // chosen by whichever flag is true first.
        if (this.remoteConfig.getBoolean("crop_bnr_adptv")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            AdView adView = new AdView(this);
            this.adView = adView;
            adView.setAdUnitId(getString(R.string.admob_banner));
            this.adContainer.addView(this.adView);
            loadBanner();
            this.adContainer.setVisibility(View.VISIBLE);
        } else if (this.remoteConfig.getBoolean("crop_bnr_smrt")) {
            this.adView = findViewById(R.id.adViewSmart);
            this.adView.setVisibility(View.VISIBLE);
            this.adView.loadAd(new AdRequest.Builder()
                    .build());
        } else {
            this.adView = findViewById(R.id.adView);
            this.adView.setVisibility(View.VISIBLE);
            this.adView.loadAd(new AdRequest.Builder()
                    .build());
        }
        this.handCropPanel = (RelativeLayout) findViewById(R.id.rvCrop);
        this.simpleCropPanel = (RelativeLayout) findViewById(R.id.rvSimCrop);
        this.backButton = (RelativeLayout) findViewById(R.id.rlBack);
        this.closeView = (RelativeLayout) findViewById(R.id.rlCloseView);
        this.closeView.setOnClickListener(this);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.this.onBackPressed();
            }
        });
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("loading");
        this.viewPager = (ViewPager) findViewById(R.id.vp);
        this.navigationTabStrip = (NavigationTabStrip) findViewById(R.id.navigationTabStrip);
        // Two pages; getItem logs its analytics event when the adapter creates a fragment, not
        // each time the tab is shown.
        this.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int i) {
                Bundle params = new Bundle();
                if (i == 0) {
                    params.putString("crop_handcrop_btn", "handcrop_btn_click");
                    CropActivity.getAnalytics(CropActivity.this).logEvent("crop_handcrop", params);
                    HandCropFragment handcrop = new HandCropFragment();
                    handcrop.setOnCropActionListener(CropActivity.this);
                    return handcrop;
                } else if (i != 1) {
                    return null;
                } else {
                    params.putString("crop_simplecrop_btn", "simplecrop_btn_click");
                    CropActivity.getAnalytics(CropActivity.this).logEvent("crop_simplecrop", params);
                    SimpleCropFragment simplecrop = new SimpleCropFragment();
                    simplecrop.setOnCropModeListener(CropActivity.this);
                    simplecrop.setOnInitializeCallbackListener(CropActivity.this);
                    return simplecrop;
                }
            }
        });
        // Keeps selectedTab and the two button panels in step with the visible page.
        this.navigationTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    CropActivity.this.selectedTab = 0;
                    CropActivity.this.handCropPanel.setVisibility(View.VISIBLE);
                    CropActivity.this.simpleCropPanel.setVisibility(View.GONE);
                } else if (position == 1) {
                    CropActivity.this.selectedTab = 1;
                    CropActivity.this.handCropPanel.setVisibility(View.GONE);
                    CropActivity.this.simpleCropPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Binds the strip to the pager at page 0, matching selectedTab's starting value.
        this.navigationTabStrip.setViewPager(this.viewPager, 0);
        Bundle bundle = getIntent().getExtras();
        // finish() does not stop onCreate, so the code below still runs with imageUri null;
        // decoding is then skipped and the null check on sourceBitmap finishes again.
        if (bundle == null || !bundle.containsKey("uri_img")) {
            Toast.makeText(this, "Null ...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            this.imageUri = Uri.parse(bundle.getString("uri_img"));
        }
        try {
            if (this.imageUri != null) {
                // Try-with-resources closes the stream; decodeStream returns null for data it
                // cannot decode, which the check on sourceBitmap catches.
                try (InputStream in = getContentResolver().openInputStream(this.imageUri)) {
                    ImageHolder.bitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            finish();
        } catch (OutOfMemoryError e2) {
            Toast.makeText(this, "File too large", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e3) {
            e3.printStackTrace();
            finish();
        }
        this.sourceBitmap = ImageHolder.bitmap;
        if (this.sourceBitmap == null) {
            finish();
        } else {
            initViews();
            this.imageWidth = this.sourceBitmap.getWidth();
            this.imageHeight = this.sourceBitmap.getHeight();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
            float d = getResources().getDisplayMetrics().density;
            // Available area: width less one density unit, height less 260 dp. At 1080x2340 and
            // density 3 that gives 1077 by 1560.
            int WIDTH = this.screenWidth - ((int) d);
            int HEIGHT = this.screenHeight - ((int) (d * 260.0f));
            if (this.imageWidth < WIDTH && this.imageHeight < HEIGHT) {
                // Enlarge a small image step by step while the next step still fits the available
                // area; each step adds at least a pixel, so a tiny image grows too
                while (this.imageWidth * 1.1d < WIDTH - 20 && this.imageHeight * 1.1d < HEIGHT) {
                    // With 1077x1560 available, a 400x300 image grows in ten steps to 1032x772 and
                    // stops, since 1032*1.1 is not below 1057. Truncation can shift the aspect
                    // ratio slightly.
                    this.imageWidth = Math.max(this.imageWidth + 1, (int) (((double) this.imageWidth) * 1.1d));
                    this.imageHeight = Math.max(this.imageHeight + 1, (int) (((double) this.imageHeight) * 1.1d));
                    System.out.println("mImageWidth" + this.imageWidth + "mImageHeight" + this.imageHeight);
                }
                this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.imageWidth, this.imageHeight, true);
                System.out.println("mImageWidth" + this.imageWidth + "mImageHeight" + this.imageHeight);
            } else {
                // Shrink a large image step by step until it fits the available area
                while (this.imageWidth > WIDTH || this.imageHeight > HEIGHT) {
                    // With 1077x1560 available, a 4000x3000 image shrinks step by step to 1126x845
                    // and then to 1013x760, where both fit. An image that already fits but touches
                    // an edge lands in this branch and is rescaled to its own size.
                    this.imageWidth = (int) (((double) this.imageWidth) * 0.9d);
                    this.imageHeight = (int) (((double) this.imageHeight) * 0.9d);
                    System.out.println("mImageWidth" + this.imageWidth + "mImageHeight" + this.imageHeight);
                }
                this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.imageWidth, this.imageHeight, true);
                System.out.println("mImageWidth" + this.imageWidth + "mImageHeight" + this.imageHeight);
            }
            // The freehand view is built over the fitted bitmap, not the decoded original.
            addHandCropView();
        }
        // The rectangle crop reloads the original URI by itself, using a thumbnail, separately
        // from the scaled bitmap above.
        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        Uri uri = this.imageUri;
        if (uri != null) {
            LoadRequest request = this.cropImageView.load(uri);
            request.initialFrameRect(this.initialFrameRect);
            request.useThumbnail(true);
            request.execute(this.loadCallback);
        } else {
            Toast.makeText(this, "Null", Toast.LENGTH_SHORT).show();
        }
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Applied after load has started, so the fit mode is in place when the image appears.
        setFitImageMode();
    }

    @Override
    public void onDestroy() {
        // Releases the native ad, if one is held, before the activity is torn down.
        NativeAd currentAd = this.ad;
        if (currentAd != null) {
            currentAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCropModeSelected(CropImageView.CropMode mode) {
        // Applies the crop mode the rectangle fragment picked.
        this.cropImageView.setCropMode(mode);
    }


    /**
     * In the background it trims croppedBitmap's transparent margins and saves the result; on the
     * UI thread it opens EraseActivity, clears the preview, rebuilds the freehand view and
     * dismisses the dialog.
     */
    public class SaveCropTask extends AsyncTask<Void, Integer, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap bitmap = CropActivity.croppedBitmap;
            if (bitmap != null) {
                bitmap = CropActivity.this.trimTransparent(bitmap);
                BitmapSaver.save(CropActivity.this, bitmap);
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap backBitmap) {
            try {
                EraseActivity.startEraseActivity(CropActivity.this, 1025);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CropActivity.getPreviewImage(CropActivity.this).setImageBitmap(null);
            CropActivity.resetHandCropView(CropActivity.this);
            try {
                CropActivity.getLoadingDialog(CropActivity.this).dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Composites the freehand crop at rootLayout's size off the UI thread, then trims and saves
     * it; its onPostExecute does the same cleanup as SaveCropTask.
     */
    public class CaptureCropTask extends AsyncTask<Void, Integer, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... params) {
            // Reads sourceBitmap and HandCropView's static points from this background thread.
            Bitmap b = CropActivity.captureCrop(CropActivity.this, CropActivity.getRootLayout(CropActivity.this));
            Bitmap b2 = CropActivity.this.trimTransparent(b);
            BitmapSaver.save(CropActivity.this, b2);
            return b2;
        }

        @Override
        public void onPostExecute(Bitmap backBitmap) {
            try {
                EraseActivity.startEraseActivity(CropActivity.this, 1025);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CropActivity.getPreviewImage(CropActivity.this).setImageBitmap(null);
            CropActivity.resetHandCropView(CropActivity.this);
            try {
                CropActivity.getLoadingDialog(CropActivity.this).dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
