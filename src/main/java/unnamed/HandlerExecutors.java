package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutors {

    /** An executor that posts each task to the handler's thread. */
    public static Executor wrap(Handler handler) {
        return handler::post;
    }
}
