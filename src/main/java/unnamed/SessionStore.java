package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Holds the session's values; load() hands out a copy taken on a background thread.
 */
public class SessionStore {
    public final Bundle session = new Bundle();

    public Future<Bundle> load() {
        FutureTask<Bundle> task = new FutureTask<Bundle>(new Callable<Bundle>() {
            @Override
            public Bundle call() {
                return new Bundle(session);
            }
        });
        AppExecutors.defaultExecutor.execute(task);
        return task;
    }
}
