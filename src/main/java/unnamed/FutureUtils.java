package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class FutureUtils {

    /**
     * Waits for the future on the executor and hands its value to the callback. A failed future
     * is logged and reaches no callback.
     */
    public static void addCallback(final Future<Bundle> future, final NetworkStateCallback callback, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle value;
                try {
                    value = future.get();
                } catch (ExecutionException | InterruptedException e) {
                    Log.w("FutureUtils", "Future failed", e);
                    return;
                }
                callback.onSuccess(value);
            }
        });
    }
}
