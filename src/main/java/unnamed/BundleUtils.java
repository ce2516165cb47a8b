package unnamed;

import android.os.Bundle;

public final class BundleUtils {

    /** The bundle under the key, or an empty one when there is none. */
    public static Bundle getBundle(Bundle bundle, String key) {
        Bundle value = bundle.getBundle(key);
        return value == null ? new Bundle() : value;
    }
}
