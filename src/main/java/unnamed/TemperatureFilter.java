package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Colour temperature in kelvin (setTemperature); 5000 is neutral.
 */
public class TemperatureFilter extends GPUImageWhiteBalanceFilter {
}
