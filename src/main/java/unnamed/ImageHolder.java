package unnamed;

import android.graphics.Bitmap;

/**
 * Holds the photo the crop screen decoded.
 */
public class ImageHolder {
    public static Bitmap bitmap;
}
