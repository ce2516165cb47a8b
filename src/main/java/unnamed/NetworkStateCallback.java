package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Builds the network report from a loaded session and hands it to the settings' receiver.
 */
public class NetworkStateCallback {
    public final NetworkStateReporter reporter;
    public final boolean isForegrounded;

    public NetworkStateCallback(NetworkStateReporter reporter, boolean isForegrounded) {
        this.reporter = reporter;
        this.isForegrounded = isForegrounded;
    }

    /** The session's "entries" string list goes into the report as it is. */
    public void onSuccess(Bundle session) {
        // buildNetworkDetails sets the mobile data state that buildReport reads.
        NetworkDetails details = NetworkStateReporter.buildNetworkDetails(reporter, session);
        ConnectionState state = NetworkStateReporter.getActiveNetworkState(reporter, session);
        ArrayList<String> entries = session.getStringArrayList("entries");
        byte[] report = NetworkStateReporter.buildReport(reporter, isForegrounded,
                entries == null ? new ArrayList<String>() : entries, details, state);
        NetworkStateReporter.getSettings(reporter).receiver.onReport(report);
    }
}
