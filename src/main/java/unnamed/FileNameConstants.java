package unnamed;

import android.view.View;

/**
 * File and folder names shared by the screens, and the window offset of a view.
 */
public class FileNameConstants {
    /** Folder under external storage that the editor saves into and My Creations lists. */
    public static final String FOLDER_NAME = "Sunset Photo Editor";
    /** The eraser's result in the cache folder, read by the editor. */
    public static final String CACHE_FILE_NAME = "erased.png";
    /** The crop's result in the cache folder, read by the eraser. */
    public static final String CROP_FILE_NAME = "cropped.png";
    public static final String DEFAULT_FONT = "fonts/default.ttf";

    public static int getOffsetX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int getOffsetY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
