// Stand-in for AdMob's InterstitialAdLoadCallback.
package unnamed;

public abstract class AdLoadCallback {
    public abstract void onAdLoaded(AdInterstitial ad);

    public abstract void onAdFailedToLoad(AdError error);
}
