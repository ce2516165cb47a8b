/*
 * Holds a service's source, options, executor, callback and context together. The fields are final
 * and set once in the constructor, so the holder always keeps the same five objects.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A service made of its source, options, executor, callback and context. */
public class ComposedService {
    public final ServiceSource source;
    public final ServiceOptions options;
    public final Executor executor;
    public final ServiceCallback callback;
    public final ServiceContext serviceContext;

    public ComposedService(ServiceSource source, ServiceOptions options, Executor executor,
            ServiceCallback callback, ServiceContext serviceContext) {
        this.source = source;
        this.options = options;
        this.executor = executor;
        this.callback = callback;
        this.serviceContext = serviceContext;
    }
}
