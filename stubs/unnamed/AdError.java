// Stand-in for AdMob's LoadAdError as the interstitial load callback receives it.
package unnamed;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
