// Stand-in for AdMob's AdSize; a() stands for getCurrentOrientationAnchoredAdaptiveBannerAdSize.
package unnamed;

import android.content.Context;

public class AdSize {
    public final int width;

    AdSize(int width) {
        this.width = width;
    }

    public static AdSize a(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
