/*
 * Each loader, except the crop file, decodes in two passes. A bounds-only decode fills outWidth
 * and outHeight, sampleSize turns them into a reduction, and a second decode applies it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps bounded to a size: each is read at the largest power-of-two reduction that keeps
 * it at least as big as size[0] x size[1].
 */
public class BitmapLoader {

    /** The crop's result that BitmapSaver wrote, or null when there is none. */
    public static Bitmap loadBitmap(Context context) {
        // Same cache name BitmapSaver writes; this one is decoded at full size, with no sampling.
        File file = new File(context.getCacheDir(), FileNameConstants.CROP_FILE_NAME);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static Bitmap loadFile(Context context, int[] size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns no bitmap and only fills the size fields.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, size);
        // Must be cleared, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadAsset(Context context, int[] size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            // An asset stream can be read only once, so it is opened again for the real decode.
            try (InputStream in = context.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, size);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadResource(Context context, int[] size, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    static int sampleSize(BitmapFactory.Options options, int[] size) {
        int sample = 1;
        // Each doubling must leave both sides at or above the target. With 800 x 600 and 160 x
        // 160, 400 x 300 passes, but 200 x 150 fails on height, so the result is 2. An image
        // already smaller than the target keeps 1 and is never enlarged.
        while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
            sample *= 2;
        }
        return sample;
    }
}
