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

    public static void save(Context context, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), FileNameConstants.CROP_FILE_NAME))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
