package unnamed;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/** A Volley request queue: a cache thread and threadPoolSize network threads once started. */
public class TaskQueue extends RequestQueue {

    public TaskQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }
}
