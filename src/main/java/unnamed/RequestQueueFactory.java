/*
 * Builds and starts a Volley RequestQueue with a disk cache in a directory supplied from the
 * application context, a BasicNetwork over HurlStack, and four network dispatcher threads.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public final class RequestQueueFactory {

    public static RequestQueue createQueue(Context context, QueueProvider provider) {
        BasicNetwork stack = new BasicNetwork(new HurlStack(null, null));
        // The application context keeps the long-lived cache supplier from holding a shorter-lived
        // context.
        Context appContext = context.getApplicationContext();
        CacheDirectorySupplier cacheDirectory = new CacheDirectorySupplier(appContext);
        // The cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes, and the 4 is the network
        // thread pool size.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDirectory, 5 * 1024 * 1024), stack, 4);
        // The queue is returned already started, so callers can add requests right away.
        queue.start();
        return queue;
    }
}
