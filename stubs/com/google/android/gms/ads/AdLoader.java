// Stand-in for AdMob's AdLoader (and its Builder): no ad server, so a load reports failure to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    /** The loader that asked last; a test may hand it an ad through deliver. */
    public static AdLoader last;
    public NativeAd.OnNativeAdLoadedListener nativeListener;
    public AdListener adListener;

    public void loadAd(AdRequest request) {
        last = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No ad server"));
            }
        });
    }

    /** Test hook: the ad a server would have sent, handed to the last loader's listener. */
    public static void deliver(NativeAd ad) {
        last.nativeListener.onNativeAdLoaded(ad);
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
