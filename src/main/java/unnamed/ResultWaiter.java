/*
 * A Runnable that looks up a config value for the owner's app id and stores it in a shared
 * AtomicReference, then notifies one thread waiting on that reference. The finally block means
 * notify runs even when the lookup throws.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
    public final ConfigRequester owner;
    public final AtomicReference result;

    @Override
    public final void run() {
        synchronized (result) {
            try {
                result.set(owner.host.getConfig().getValue(owner.host.getAppIdentity().getAppId(), ConfigFlags.RESULT_FLAG));
            } finally {
                result.notify();
            }
        }
    }

    public ResultWaiter(ConfigRequester owner, AtomicReference result) {
        this.owner = owner;
        this.result = result;
    }
}
