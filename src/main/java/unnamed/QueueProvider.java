package unnamed;

/** Asks RequestQueueFactory for a queue; the factory needs nothing from it. */
public interface QueueProvider {
}
