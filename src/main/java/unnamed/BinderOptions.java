package unnamed;

import android.os.IBinder;

/**
 * Options of a lookup made over a binder: the calling package, two test-key flags, the caller's
 * binder and whether it is a Chimera package, as ParcelCreator reads them from fields 1 to 5.
 */
public class BinderOptions {
    public final String callingPackage;
    public final boolean allowTestKeys;
    public final boolean ignoreTestKeysOverride;
    public final IBinder callingContextBinder;
    public final boolean isChimeraPackage;

    public BinderOptions(String callingPackage, boolean allowTestKeys, boolean ignoreTestKeysOverride,
            IBinder callingContextBinder, boolean isChimeraPackage) {
        this.callingPackage = callingPackage;
        this.allowTestKeys = allowTestKeys;
        this.ignoreTestKeysOverride = ignoreTestKeysOverride;
        this.callingContextBinder = callingContextBinder;
        this.isChimeraPackage = isChimeraPackage;
    }
}
