// Stand-in for SimpleCropView's callback.LoadCallback (with onError of its Callback).
package com.isseiaoki.simplecropview.callback;

/**
 * Told on the UI thread how a CropImageView load ended.
 */
public interface LoadCallback {
    /** The image is loaded and shown. */
    void onSuccess();

    /** The image could not be read. */
    void onError(Throwable e);
}
