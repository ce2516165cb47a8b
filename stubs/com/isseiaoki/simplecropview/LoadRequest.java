// Stand-in for SimpleCropView's LoadRequest.
package com.isseiaoki.simplecropview;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

/**
 * One load of a Uri into a CropImageView: set the initial frame and thumbnail flag, then execute
 * starts it.
 */
public class LoadRequest {
    public CropImageView view;
    public Uri uri;
    public RectF initialFrameRect;
    public boolean useThumbnail;

    public LoadRequest(CropImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    /** The frame to start with, in image pixels; null gives the crop mode's frame. */
    public LoadRequest initialFrameRect(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
        return this;
    }

    /** Decodes the image reduced to at most CropImageView.THUMBNAIL_SIZE per side. */
    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    /** Starts loading; the callback hears the outcome. */
    public void execute(LoadCallback callback) {
        view.loadAsync(uri, useThumbnail, initialFrameRect, callback);
    }
}
