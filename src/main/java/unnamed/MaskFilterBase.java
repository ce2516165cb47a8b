package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * A filter that blends the image with a second image, the mask.
 */
public abstract class MaskFilterBase extends GPUImageTwoInputFilter {

    public MaskFilterBase(String fragmentShader) {
        super(fragmentShader);
    }

    public void setMask(Bitmap mask) {
        setBitmap(mask);
    }
}
