package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the crop's result where BitmapLoader.loadBitmap reads it.
 */
public class BitmapSaver {

    /** A null bitmap (nothing left after trimming) removes the last result instead. */
    public static void save(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), FileNameConstants.CROP_FILE_NAME);
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
