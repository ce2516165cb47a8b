// Stand-in for SimpleCropView's LoadRequest (obfuscated name kept as CropActivity imports it).
package unnamed;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * One load of a Uri into a CropImageView: set the initial frame and thumbnail flag, then a(...)
 * starts it.
 */
public class re7 {
    public CropImageView view;
    public Uri uri;
    public RectF initialFrameRect;
    public boolean useThumbnail;

    public re7(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    /** The frame to start with, in image pixels; null gives the crop mode's frame. */
    public void b(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
    }

    /** Decodes the image reduced to at most CropImageView.THUMBNAIL_SIZE per side. */
    public void c(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
    }

    /** Starts loading; the callback hears the outcome. */
    public void a(ye7 callback) {
        view.loadAsync(uri, useThumbnail, initialFrameRect, callback);
    }
}
