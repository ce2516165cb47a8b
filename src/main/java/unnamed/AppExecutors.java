package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppExecutors {
    /** Background threads, as many as the waiting tasks need. */
    public static final Executor defaultExecutor = Executors.newCachedThreadPool();
}
