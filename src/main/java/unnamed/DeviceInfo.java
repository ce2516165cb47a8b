package unnamed;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Keeps the latest signal and service state the telephony service reports; -1 until it does.
 * Made on a thread with a Looper, where the reports arrive.
 */
public class DeviceInfo extends PhoneStateListener {
    public volatile int signalStrength = -1;
    public volatile int signalLevel = -1;
    public volatile int serviceState = -1;

    public DeviceInfo(TelephonyManager telephonyManager) {
        telephonyManager.listen(this, LISTEN_SIGNAL_STRENGTHS | LISTEN_SERVICE_STATE);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength strength) {
        signalStrength = strength.getGsmSignalStrength();
        signalLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? strength.getLevel() : -1;
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        serviceState = state.getState();
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public int getServiceState() {
        return serviceState;
    }
}
