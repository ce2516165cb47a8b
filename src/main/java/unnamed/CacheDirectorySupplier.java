package unnamed;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/** The "volley" folder in the app's cache folder, looked up when the cache starts. */
public class CacheDirectorySupplier implements DiskBasedCache.FileSupplier {
    public final Context context;

    public CacheDirectorySupplier(Context context) {
        this.context = context;
    }

    @Override
    public File get() {
        return new File(context.getCacheDir(), "volley");
    }
}
