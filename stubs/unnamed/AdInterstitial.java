// Stand-in for AdMob's InterstitialAd: no ad server, so a load reports failure to its callback.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
    public AdListener adListener;

    public static void load(Context context, String adUnitId, AdRequest request, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new AdError("No ad server")));
    }

    /** Stands for setFullScreenContentCallback. */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** There is no ad content to put on screen; the listener hears that the ad was shown. */
    public void show(Activity activity) {
        if (adListener != null) {
            adListener.onAdShown();
        }
    }
}
