/*
 * Builds a new ComposedService on each provide call. The source, options, executor, callback and
 * context are each taken from their own provider, in that fixed order.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory implements InstanceFactory {
    public final InstanceProvider<ServiceSource> sourceProvider;
    public final InstanceProvider<ServiceOptions> optionsProvider;
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<ServiceCallback> callbackProvider;
    public final InstanceProvider<ServiceContext> contextProvider;

    public ServiceFactory(InstanceProvider<ServiceSource> sourceProvider, InstanceProvider<ServiceOptions> optionsProvider,
            InstanceProvider<Executor> executorProvider, InstanceProvider<ServiceCallback> callbackProvider,
            InstanceProvider<ServiceContext> contextProvider) {
        this.sourceProvider = sourceProvider;
        this.optionsProvider = optionsProvider;
        this.executorProvider = executorProvider;
        this.callbackProvider = callbackProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object provide() {
        // Each provider is asked once per call, so every ComposedService costs five provide calls,
        // and the providers decide whether they hand out fresh or shared objects.
        ServiceSource source = this.sourceProvider.provide();
        ServiceOptions options = this.optionsProvider.provide();
        Executor executor = this.executorProvider.provide();
        ServiceCallback callback = this.callbackProvider.provide();
        ServiceContext serviceContext = this.contextProvider.provide();
        return new ComposedService(source, options, executor, callback, serviceContext);
    }
}
