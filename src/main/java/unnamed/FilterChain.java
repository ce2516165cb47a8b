package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The editor's adjustments and effect, applied one after another.
 */
public class FilterChain extends GPUImageFilterGroup {
}
