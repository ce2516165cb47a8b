package unnamed;

import android.graphics.Bitmap;

/**
 * Box blur: each pixel becomes the mean of the (2 * radius + 1) square around it, clipped at the
 * edges.
 */
public class BlurUtils {

    /** Returns a new mutable blurred copy; the source is left unchanged. */
    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = pass(pass(pixels, width, height, radius, 1, width), width, height, radius, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One direction of the blur: step is 1 along rows, width along columns. */
    static int[] pass(int[] in, int width, int height, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int length = step == 1 ? width : height;
        int lines = step == 1 ? height : width;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int[] sum = new int[4];
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    int c = in[start + j * step];
                    for (int k = 0; k < 4; k++) {
                        sum[k] += (c >>> (k * 8)) & 0xFF;
                    }
                }
                int c = 0;
                for (int k = 0; k < 4; k++) {
                    c |= (sum[k] / (to - from + 1)) << (k * 8);
                }
                out[start + i * step] = c;
            }
        }
        return out;
    }
}
