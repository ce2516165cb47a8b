package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.BitmapLoader;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    public FirebaseAnalytics mFirebaseAnalytics;
    public LinearLayout facebookLayout, instagramLayout, whatsappLayout,
            otherLayout;
    /**
     * Absolute path of the photo to share, taken from the intent data's path. It stays null when
     * the intent has no data or no path, and each later use checks for null first.
     */
    public String photoPath;
    public RelativeLayout homeLayout;

    /**
     * The native ad currently bound into the placeholder, or null before any ad has loaded.
     */
    public NativeAd nativeAd;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Copy of the stored dontshow flag, read once in onCreate. The dialog buttons write the
     * preference directly and do not change this field.
     */
    public boolean dontShowAgain = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetched values are reused for up to 3600 seconds, one hour, before a fetch goes back to
        // the server. Until a fetch is activated, getBoolean answers from the XML defaults.
        FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600L);
        mFirebaseRemoteConfig
                .setConfigSettingsAsync(remoteConfigSettings.build());
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The "mypref" file and "dontshow" key must match the ones the rate dialog buttons write.
        String PREFS_NAME = "mypref";
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        dontShowAgain = settings.getBoolean("dontshow", false);
        if (!dontShowAgain) {
            scheduleRateDialog();
        }
        // fetchAndActivate completes asynchronously, so the share_nat read just below can only see
        // values that are already active when it runs: the defaults or values activated earlier.
        fetchRemoteConfig();
        if (mFirebaseRemoteConfig.getBoolean("share_nat")) {
            loadNativeAd();
        }

        Intent intent = getIntent();
        ImageView imageView = findViewById(R.id.ivSharePhoto);
        // The URI's path is used directly as a file system path; with no data or no path,
        // photoPath stays null and no preview is loaded.
        if(intent.getData() != null && intent.getData().getPath() != null) {
            File file = new File(intent.getData().getPath());
            photoPath = file.getAbsolutePath();
        }

        if(photoPath != null) {
            // Two-element target size handed to BitmapLoader.loadFile.
            int[] size = new int[]{720, 720};
            Bitmap bitmap = BitmapLoader.loadFile(this, size, photoPath);
            imageView.setImageBitmap(bitmap);
        }

        homeLayout = (RelativeLayout) findViewById(R.id.rlHome);
        // Logs the share_home event, then starts StartActivity. finishAffinity closes this
        // activity and the ones below it with the same affinity, so Back from StartActivity does
        // not return here. onBackPressed takes the same navigation steps without the event.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("share_home_btn", "share_home_btn_click");
                mFirebaseAnalytics.logEvent("share_home", bundle);

                try {
                    Intent intent = new Intent(ShareActivity.this, StartActivity.class);
                    startActivity(intent);
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // All four share rows route to this activity's onClick, which tells them apart by view id.
        instagramLayout = (LinearLayout) findViewById(R.id.llIns);
        instagramLayout.setOnClickListener(this);
        facebookLayout = (LinearLayout) findViewById(R.id.llFb);
        facebookLayout.setOnClickListener(this);
        whatsappLayout = (LinearLayout) findViewById(R.id.llWa);
        whatsappLayout.setOnClickListener(this);
        otherLayout = (LinearLayout) findViewById(R.id.llOther);
        otherLayout.setOnClickListener(this);
    }

    /**
     * Starts an asynchronous fetch and activation of Remote Config values. The listener is
     * registered against this activity, so the Tasks API removes it when the activity stops.
     */
    public final void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean cacheActivate = task.getResult();
                        }
                    }
                });
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        if(photoPath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    "com.example.editor.sunsetphotoframe.sunsetphotoeditor.fileprovider", new File(photoPath)));
        }

        // Each named target calls setPackage so only that app can receive the intent. If the app
        // is absent, startActivity throws ActivityNotFoundException, which is caught to show a
        // toast. The analytics event is logged after the attempt, whether or not the launch
        // succeeded.
        switch (view.getId()) {
            case R.id.llFb:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception exception) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                bundle.putString("share_fb_btn", "fb_btn_click");
                this.mFirebaseAnalytics.logEvent("share_fb", bundle);
                return;
            case R.id.llIns:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception exception2) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                bundle.putString("share_insta_btn", "insta_btn_click");
                this.mFirebaseAnalytics.logEvent("share_insta", bundle);
                return;
            case R.id.llOther:
                startActivity(Intent.createChooser(intent, "Share Image using"));
                bundle.putString("share_other_btn", "other_btn_click");
                this.mFirebaseAnalytics.logEvent("share_other", bundle);
                return;
            case R.id.llWa:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception exception2) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                bundle.putString("share_wa_btn", "wa_btn_click");
                this.mFirebaseAnalytics.logEvent("share_wa", bundle);
                return;
            // Views other than the four rows return with nothing sent or logged.
            default:
                return;
        }
    }

    /**
     * Back does more than finish this screen: it opens StartActivity and closes the affine stack
     * below, like the home button but without its analytics event.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ShareActivity.this, StartActivity.class));
        finishAffinity();
    }

    /**
     * Shows the rating dialog one second after onCreate, posted to a Handler bound to the Looper
     * of the calling thread, here the main thread. The isFinishing check keeps the dialog from
     * being attached to an activity that is closing.
     */
    public final void scheduleRateDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!ShareActivity.this.isFinishing()) {
                    showRateDialog();
                }
            }
        }, 1000);
    }

    /**
     * Builds a cancelable dialog with a transparent window background, where the star count
     * decides which of three buttons is visible. Only the store and feedback buttons set dontshow.
     * Cancelling, tapping outside or using the close icon lets the dialog appear again on the next
     * launch.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.rate_dialog);
        ((SimpleRatingBar) dialog.findViewById(R.id.rate_feedback)).setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @SuppressLint({"ResourceAsColor"})
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The float rating is truncated toward zero, so 4.5 becomes 4 and shows the
                // feedback button. 0, or any value outside 0 to 5, shows only the disable button;
                // 1 to 4 show only feedback; 5 shows only the store button.
                switch ((int) rating) {
                    case 0:
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.GONE);
                        return;
                    case 1:
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.GONE);
                        return;
                    case 2:
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.GONE);
                        return;
                    case 3:
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.GONE);
                        return;
                    case 4:
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.GONE);
                        return;
                    case 5:
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.VISIBLE);
                        return;
                    default: {
                        dialog.findViewById(R.id.btnDisable).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.btnFeedback).setVisibility(View.GONE);
                        dialog.findViewById(R.id.btnGplay).setVisibility(View.GONE);
                        return;
                    }
                }
            }
        });
        // Opens the store page first, then records dontshow and dismisses. apply() saves the
        // change in memory at once and writes it to disk in the background.
        dialog.findViewById(R.id.btnGplay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startMarketPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                editor.putBoolean("dontshow", true);
                editor.apply();
                dialog.dismiss();

            }
        });
        // Closing with the cancel icon leaves dontshow unset.
        dialog.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sets dontshow before launching mail, so the flag is stored even when no mail app
        // answers. The intent is pinned to one mail package and wrapped in a chooser titled "Send
        // mail".
        dialog.findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                editor.putBoolean("dontshow", true);
                editor.apply();
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Sunset Photo Editor app");
                i.putExtra(Intent.EXTRA_TEXT, " Your suggestion here....");
                i.putExtra(Intent.EXTRA_CC, "cc@mail.example");
                i.setType("font/html");
                i.setPackage("com.google.android.gm");
                try {
                    startActivity(Intent.createChooser(i, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShareActivity.this, "There are no email app installed.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void startMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ShareActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests one native ad with the unit id from the admob_native string; onCreate calls it only
     * when share_nat is true. Loading is asynchronous, and the loaded callback binds the ad into
     * the fl_adplaceholder frame.
     */
    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // An ad that arrives after the screen is gone is let go at once, not shown.
                if (isDestroyed()) {
                    ad.destroy();
                    return;
                }
                // The previous ad goes to destroy() before its reference is replaced, the same step
                // onDestroy takes.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                // removeAllViews before addView keeps at most one ad view in the placeholder.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent, so the layout_ attributes on the XML root are not
                // applied; addView gives the view the frame's default layout params.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_new, null);
                bindNativeAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });
        // Both overrides only call the base class, so a failed load leaves the placeholder as it
        // was.
        builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                });
        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }


    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and ends with
     * setNativeAd. setNativeAd comes after registration so the SDK knows which views belong to the
     * ad.
     */
    public final void bindNativeAdView(NativeAd ad, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // Optional assets are hidden when the ad does not provide them.
        if (ad.getCallToAction() == null) {
            // INVISIBLE keeps the slot's space in the layout, while a missing icon uses GONE so
            // its space collapses.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        // The star rating arrives as a Double and is narrowed to float for the RatingBar.
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(ad);
    }

    @Override
    public void onDestroy() {
        // The current ad goes to destroy() before super.onDestroy, mirroring the replacement step when a
        // new ad loads.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
