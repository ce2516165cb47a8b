// Stand-in for AdMob's AdListener and FullScreenContentCallback (the callers use one name for both).
package unnamed;

public class AdListener {
    public void onAdShown() {
    }

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdShowError error) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Stands for onAdClicked. */
    public void q() {
    }
}
