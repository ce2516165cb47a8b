// Stand-in for AdMob's AdError given to onAdFailedToShowFullScreenContent.
package unnamed;

public class AdShowError {
}
