// Stand-in for AdMob's LoadAdError as AdListener receives it.
package unnamed;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
