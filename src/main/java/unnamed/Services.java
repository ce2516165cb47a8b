package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device utilities and the clock reporters read. */
public final class Services {
    private static final DeviceUtils DEVICE_UTILS = new DeviceUtils();
    private static final Clock CLOCK = new Clock();

    public static DeviceUtils deviceUtils() {
        return DEVICE_UTILS;
    }

    public static Clock clock() {
        return CLOCK;
    }

    public static class DeviceUtils {

        /** Settings.Global.AIRPLANE_MODE_ON: nonzero while airplane mode is on. */
        public int getAirplaneMode(ContentResolver resolver) {
            return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
        }

        /** Settings.Global.DATA_ROAMING: nonzero when data roaming is allowed. */
        public int getDataRoaming(ContentResolver resolver) {
            return Settings.Global.getInt(resolver, Settings.Global.DATA_ROAMING, 0);
        }

        /** The mobile data connection state (TelephonyManager.DATA_*), -1 without telephony. */
        public int getTelephonyState(Context context, TelephonyManager telephonyManager) {
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                return -1;
            }
            return telephonyManager.getDataState();
        }
    }

    public static class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
