package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/**
 * Exposure adjustment (setExposure) as a gamma curve: 1.0 leaves the photo unchanged, lower values
 * brighten it and higher ones darken it.
 */
public class ExposureFilter extends GPUImageGammaFilter {

    public void setExposure(float exposure) {
        setGamma(exposure);
    }
}
