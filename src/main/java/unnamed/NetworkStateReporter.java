/*
 * Gathers network and device state into a serialized report. collectPeriodicState loads the
 * session store asynchronously and hands the result to a NetworkStateCallback on the default
 * executor. The static helpers take the reporter as an explicit argument. getActiveNetworkState
 * maps a stored DetailedState ordinal to a coarser ConnectionState. buildNetworkDetails decodes
 * connection and cellular type codes from a Bundle and stores the mobile data state on the
 * reporter. buildReport combines those results with live device readings into bytes, reading
 * mobileDataState as buildNetworkDetails last left it, so that call is expected first.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import java.util.ArrayList;

public final class NetworkStateReporter {

  public final Context context;
  public final SessionStore sessionStore;
  public final DeviceInfo deviceInfo;
  public final AppInfo appInfo;
  public final TelephonyManager telephonyManager;
  public final ReporterSettings settings;
  /**
   * Null until buildNetworkDetails runs; after that it is ENUM_TRUE when cnt is -1 and ENUM_FALSE
   * otherwise.
   */
  public BooleanState mobileDataState;

  public NetworkStateReporter(
      Context context,
      SessionStore sessionStore,
      DeviceInfo deviceInfo,
      AppInfo appInfo,
      ReporterSettings settings) {
    this.context = context;
    this.sessionStore = sessionStore;
    this.deviceInfo = deviceInfo;
    this.appInfo = appInfo;
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    this.settings = settings;
  }

  public final void collectPeriodicState(boolean isForegrounded) {
    FutureUtils.addCallback(
        sessionStore.load(),
        new NetworkStateCallback(NetworkStateReporter.this, isForegrounded),
        AppExecutors.defaultExecutor
    );
  }

  /**
   * Keyed by NetworkInfo.DetailedState ordinal, with values grouped into five coarse states; for
   * example, AUTHENTICATING and OBTAINING_IPADDR both map to CONNECTING.
   */
  public static final SparseArray<ConnectionState> connectionStates =
      new SparseArray<>();

  static {
    connectionStates.put(NetworkInfo.DetailedState.CONNECTED.ordinal(), ConnectionState.CONNECTED);
    connectionStates.put(
        NetworkInfo.DetailedState.AUTHENTICATING.ordinal(), ConnectionState.CONNECTING);
    connectionStates.put(
        NetworkInfo.DetailedState.CONNECTING.ordinal(), ConnectionState.CONNECTING);
    connectionStates.put(
        NetworkInfo.DetailedState.OBTAINING_IPADDR.ordinal(), ConnectionState.CONNECTING);
    connectionStates.put(
        NetworkInfo.DetailedState.DISCONNECTING.ordinal(), ConnectionState.DISCONNECTING);
    connectionStates.put(NetworkInfo.DetailedState.BLOCKED.ordinal(), ConnectionState.DISCONNECTED);
    connectionStates.put(NetworkInfo.DetailedState.DISCONNECTED.ordinal(), ConnectionState.DISCONNECTED);
    connectionStates.put(NetworkInfo.DetailedState.FAILED.ordinal(), ConnectionState.DISCONNECTED);
    connectionStates.put(NetworkInfo.DetailedState.IDLE.ordinal(), ConnectionState.DISCONNECTED);
    connectionStates.put(NetworkInfo.DetailedState.SCANNING.ordinal(), ConnectionState.DISCONNECTED);
    connectionStates.put(NetworkInfo.DetailedState.SUSPENDED.ordinal(), ConnectionState.SUSPENDED);
    // CAPTIVE_PORTAL_CHECK is only added on JELLY_BEAN_MR1 or later, so older devices have no
    // entry for it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      connectionStates.put(
          NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK.ordinal(), ConnectionState.CONNECTING);
    }
    connectionStates.put(
        NetworkInfo.DetailedState.VERIFYING_POOR_LINK.ordinal(), ConnectionState.CONNECTING);
  }

  public static ConnectionState getActiveNetworkState(NetworkStateReporter reporter, Bundle bundle) {
    // Reads device, then network, then active_network_state, defaulting to -1. Any value not in
    // the table, including -1, yields UNSPECIFIED.
    int state = BundleUtils.getBundle(BundleUtils.getBundle(bundle, "device"), "network")
        .getInt("active_network_state", -1);
    return connectionStates.get(state, ConnectionState.UNSPECIFIED);
  }

  public static NetworkDetails buildNetworkDetails(NetworkStateReporter reporter, Bundle bundle) {
    NetworkDetailsBuilder builder = NetworkDetails.newBuilder();
    // A missing cnt defaults to -2, which takes the NETWORKTYPE_UNSPECIFIED branch; a missing gnt
    // defaults to 0, which gives CELLULAR_NETWORK_TYPE_UNSPECIFIED.
    int connectionType = bundle.getInt("cnt", -2);
    int cellularType = bundle.getInt("gnt", 0);
    // A cnt of -1 sets mobile data to true and leaves both network types unset on the builder. Any
    // other cnt sets it to false and fills both; for example, cnt 1 with gnt 13 gives WIFI and
    // LTE.
    if (connectionType == -1) {
      reporter.mobileDataState = BooleanState.ENUM_TRUE;
    } else {
      reporter.mobileDataState = BooleanState.ENUM_FALSE;
      if (connectionType == 0) {
        builder.setNetworkType(NetworkType.CELL);
      } else if (connectionType == 1) {
        builder.setNetworkType(NetworkType.WIFI);
      } else {
        builder.setNetworkType(NetworkType.NETWORKTYPE_UNSPECIFIED);
      }
      CellularNetworkType cellularNetworkType;
      // The codes are grouped into tiers: 13 gives LTE, 16 gives TWO_G, 17 gives THREE_G, and any
      // unlisted code such as 0 or 18 gives unspecified.
      switch (cellularType) {
        case 1:
        case 2:
        case 4:
        case 7:
        case 11:
        case 16:
          cellularNetworkType = CellularNetworkType.TWO_G;
          break;
        case 3:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
        case 12:
        case 14:
        case 15:
        case 17:
          cellularNetworkType = CellularNetworkType.THREE_G;
          break;
        case 13:
          cellularNetworkType = CellularNetworkType.LTE;
          break;
        default:
          cellularNetworkType = CellularNetworkType.CELLULAR_NETWORK_TYPE_UNSPECIFIED;
          break;
      }
      builder.setCellularNetworkType(cellularNetworkType);
    }
    return builder.build();
  }

  public static byte[] buildReport(
      NetworkStateReporter reporter,
      boolean isForegrounded,
      ArrayList entries,
      NetworkDetails networkDetails,
      ConnectionState activeNetworkState) {
    NetworkReportBuilder builder = NetworkReport.newBuilder();
    builder.addAllEntries(entries);
    ContentResolver contentResolver = reporter.context.getContentResolver();
    // Airplane mode and, below, data roaming are read as ints through the content resolver, and
    // any nonzero value counts as true.
    builder.setAirplaneMode(
        toBooleanState(Services.deviceUtils().getAirplaneMode(contentResolver) != 0));
    builder.setTelephonyState(
        Services.deviceUtils().getTelephonyState(reporter.context, reporter.telephonyManager));
    // Signal strength, signal level and service state are read from deviceInfo at the moment the
    // report is built.
    builder.setSignalStrength(reporter.deviceInfo.getSignalStrength());
    builder.setSignalLevel(reporter.deviceInfo.getSignalLevel());
    builder.setServiceState(reporter.deviceInfo.getServiceState());
    builder.setActiveNetworkState(activeNetworkState);
    builder.setNetworkDetails(networkDetails);
    builder.setMobileDataState(reporter.mobileDataState);
    builder.setForeground(toBooleanState(isForegrounded));
    // The timestamp comes from Services.clock() when the report is built, after the session store
    // has loaded.
    builder.setTimestamp(Services.clock().currentTimeMillis());
    ContentResolver roamingResolver = reporter.context.getContentResolver();
    builder.setDataRoaming(
        toBooleanState(Services.deviceUtils().getDataRoaming(roamingResolver) != 0));
    return builder.build().toByteArray();
  }

  public static final BooleanState toBooleanState(boolean value) {
    return value ? BooleanState.ENUM_TRUE : BooleanState.ENUM_FALSE;
  }

  public static ReporterSettings getSettings(NetworkStateReporter reporter) {
    return reporter.settings;
  }

  public static AppInfo getAppInfo(NetworkStateReporter reporter) {
    return reporter.appInfo;
  }
}
