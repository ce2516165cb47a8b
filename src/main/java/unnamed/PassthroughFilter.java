package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Shows the image unchanged.
 */
public class PassthroughFilter extends GPUImageFilter {
}
