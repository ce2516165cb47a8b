/*
 * Starts the Google Mobile Ads SDK once, when the app process is created and before any activity
 * runs. The completion callback is empty, so the outcome of the start-up is not used.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
}
