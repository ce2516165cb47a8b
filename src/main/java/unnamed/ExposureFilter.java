package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * Exposure adjustment (setExposure).
 */
public class ExposureFilter extends GPUImageExposureFilter {
}
