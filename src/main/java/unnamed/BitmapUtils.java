package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Bitmap scaling and the mask-shaped cut used by the blur pad.
 */
public class BitmapUtils {

    /** Scales to exactly width x height. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Cuts the mask-sized part of photo whose top-left corner is (x, y), cropped at the photo's
     * edges, and keeps each pixel only as far as the mask's alpha there. Returns a new bitmap.
     */
    public static Bitmap extractRegion(Bitmap photo, Bitmap mask, int x, int y) {
        int width = Math.min(mask.getWidth(), photo.getWidth() - x);
        int height = Math.min(mask.getHeight(), photo.getHeight() - y);
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, x, y, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(mask.getPixel(i % width, i / width)) * Color.alpha(pixels[i]) / 255;
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
