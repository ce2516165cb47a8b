package unnamed;

import android.content.Context;

public final class RequestQueueFactory {

    public static TaskQueue createQueue(Context context, QueueProvider provider) {
        NetworkClient stack = new NetworkClient(new HttpStack(null, null));
        Context appContext = context.getApplicationContext();
        CacheDirectorySupplier cacheDirectory = new CacheDirectorySupplier(appContext);
        // The disk cache is capped at 5 * 1024 * 1024 = 5,242,880 bytes, under the application
        // context's cache directory. The queue is started before it is returned.
        TaskQueue queue = new TaskQueue(new DiskCache(cacheDirectory, 5 * 1024 * 1024), stack, 4);
        queue.start();
        return queue;
    }
}
