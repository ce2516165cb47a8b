package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Highlight and shadow adjustment in one filter.
 */
public class HighlightShadowFilter extends GPUImageHighlightShadowFilter {

    public void setHighlight(float highlight) {
        setHighlights(highlight);
    }

    public void setShadow(float shadow) {
        setShadows(shadow);
    }
}
