package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;

/**
 * Lays the effect image over the photo by its alpha.
 */
public class MaskFilter extends MaskFilterBase {

    public MaskFilter() {
        super(GPUImageNormalBlendFilter.NORMAL_BLEND_FRAGMENT_SHADER);
    }
}
