package unnamed;

import com.android.volley.toolbox.DiskBasedCache;

/** Volley's disk cache of responses, at most maxBytes in the supplied folder. */
public class DiskCache extends DiskBasedCache {

    public DiskCache(CacheDirectorySupplier directory, int maxBytes) {
        super(directory, maxBytes);
    }
}
