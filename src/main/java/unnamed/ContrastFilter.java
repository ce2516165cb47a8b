package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Contrast adjustment (setContrast).
 */
public class ContrastFilter extends GPUImageContrastFilter {
}
