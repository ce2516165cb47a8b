package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharpness adjustment (setSharpness).
 */
public class SharpenFilter extends GPUImageSharpenFilter {
}
