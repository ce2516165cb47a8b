package unnamed;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Vignette of the given colour around center, from start to end (fractions of the image).
 */
public class VignetteFilter extends GPUImageVignetteFilter {

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        super(center, color, start, end);
    }
}
