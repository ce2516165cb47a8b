/*
 * Shows a two-column grid of the JPEG images saved in the app's folder on external storage, and
 * opens a tapped image in ImageViewActivity. onCreate sets up Firebase Remote Config and adds an
 * adaptive banner ad only when the creation_bnr flag is true. It then resolves the folder, scans
 * it and binds the paths to the grid. dirPath and photoDir name the same directory: dirPath feeds
 * only the empty check in listDirectoryFiles, while photoDir drives the actual scan.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BaseActivity;
import unnamed.GridSpacingItemDecoration;

public class CreationActivity extends BaseActivity {

    public TextView noDataView;
    public RecyclerView imagesRecycler;
    public RelativeLayout backLayout;
    /**
     * Empty until onCreate sets it from createStorageDir, so listDirectoryFiles only sees the real
     * folder after that call.
     */
    public String dirPath = "";
    /**
     * Resolved when the activity object is built; it names the same folder as folderPath appended
     * to the external storage root.
     */
    public File photoDir =
            new File(Environment.getExternalStorageDirectory(), "Sunset Photo Editor");

    public ArrayList<String> imagePaths = new ArrayList<>();
    public File[] imageFiles;
    /**
     * Starts with a slash because createStorageDir appends it directly to the storage root's
     * absolute path string.
     */
    public String folderPath = "/Sunset Photo Editor";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        FirebaseAnalytics.getInstance(this);
        remoteConfig =
                FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings =
                new FirebaseRemoteConfigSettings.Builder();
        // Within 3600 seconds of the last successful fetch, fetchAndActivate reuses cached values
        // instead of contacting the server.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = configSettings.build();
        remoteConfig.setConfigSettingsAsync(settings);
        // The XML defaults supply creation_bnr until a fetched value has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchRemoteConfig();

        // Reads the value active right now. The fetch started just above completes asynchronously,
        // so a newly fetched flag may only take effect on a later launch.
        if (remoteConfig.getBoolean("creation_bnr")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            // The banner view is built in code and added to the layout's container, so the
            // container stays empty when the flag is false.
            adContainer = this.findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner));
            adContainer.addView(adView);
            loadBannerAd();
        }

        imagesRecycler = findViewById(R.id.recycleImages);
        backLayout = findViewById(R.id.rlBack);
        noDataView = findViewById(R.id.no_data);
        imagesRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        imagesRecycler.addItemDecoration(new GridSpacingItemDecoration(1));
        // Creates the folder when it is missing. It must run before loadImages, since
        // listDirectoryFiles reads dirPath.
        dirPath = createStorageDir();
        // Needs noDataView and imagesRecycler found first, because it changes the visibility of
        // one and sets an adapter on the other.
        loadImages();
        // Replaces the adapter that loadImages set; both wrap the same imagePaths list, so the
        // grid shows the scanned images either way.
        ImageAdapter imageAdapter = new ImageAdapter(imagePaths);
        imagesRecycler.setAdapter(imageAdapter);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public FirebaseRemoteConfig remoteConfig;

    public final void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                }
            }
        });
    }

        // Adaptive banner width in dp, derived from the screen width
        public final AdSize createAdSize() {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts pixels to dp and truncates, e.g. 1080 px at density 3.0 gives a 360 dp
            // width; the SDK picks the banner height for that width and the current orientation.
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }



    public FrameLayout adContainer;
    public com.google.android.gms.ads.AdView adView;

    public final void loadBannerAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        // An AdView needs its size set before loadAd is called.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    public String createStorageDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + folderPath;
        File f = new File(path);
        if (!f.exists()) {
            // The result of mkdirs is not checked; if creation fails, the path is still returned
            // and both later scans find no directory, leaving the grid empty.
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    @SuppressLint("WrongConstant")
    public void loadImages() {
        // The no-data text appears only when the folder exists and has no entries at all; a folder
        // holding only non-JPEG files leaves it hidden with an empty grid.
        if (listDirectoryFiles() != null) {
            if (listDirectoryFiles().size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }

        // When photoDir is not a directory, imagePaths stays empty and no adapter is set here.
        if (photoDir.isDirectory()) {
            imageFiles = photoDir.listFiles();
            for (int i = 0; i < imageFiles.length; i++) {
                // Matches by substring anywhere in the absolute path, in all-lower or all-upper
                // case, so photo.jpg and photo.JPEG pass while photo.Jpg and photo.png do not.
                if (imageFiles[i].getAbsolutePath().contains(".jpg") ||
                        imageFiles[i].getAbsolutePath().contains(".JPG") ||
                        imageFiles[i].getAbsolutePath().contains(".jpeg") ||
                        imageFiles[i].getAbsolutePath().contains(".JPEG")) {
                    String imagePath = imageFiles[i].getAbsolutePath();
                    imagePaths.add(imagePath);
                }
            }
            Log.d("JB", "JB_IMG = " + imagePaths.toString());
            imagesRecycler.setAdapter(new ImageAdapter(imagePaths));
        }
    }


    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list object passed in, shared with the activity; the click handler sends this whole
         * list to the viewer.
         */
        public ArrayList<String> images;

        public ImageAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ImageHolder imageHolder = (ImageHolder) holder;
            Glide.with(CreationActivity.this).load(images.get(position)).into(imageHolder.imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item,
                    parent, false));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);

                itemView.findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(CreationActivity.this, ImageViewActivity.class);
                        intent.putExtra("imageList", images);
                        // The holder's current index in the adapter; together with the list, it
                        // lets the viewer open on the tapped image.
                        int currentPosition = getAdapterPosition();
                        intent.putExtra("position", currentPosition);
                        startActivity(intent);
                        // Closes the grid once the viewer is started, so leaving the viewer does
                        // not return to this screen.
                        finish();
                    }
                });
            }
        }
    }


    /**
     * Returns entry names, not full paths, including any non-image files or subfolders. Returns
     * null when the folder is missing, cannot be listed or throws, and loadImages treats null as
     * not empty.
     */
    public final ArrayList<String> listDirectoryFiles() {
        try {
            File file = new File(dirPath);
            if (file.exists()) {
                // File.list returns null for a non-directory or on an I/O error, so this check
                // keeps Arrays.asList from receiving null.
                if (file.list() != null) {
                    return new ArrayList<>(Arrays.asList(file.list()));
                }
            }
        } catch (Exception e) {


        }
        return null;
    }
}
