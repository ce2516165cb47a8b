package unnamed;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 24 dp at density 2.75 gives 66.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
