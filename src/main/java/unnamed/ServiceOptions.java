package unnamed;

/** Part of a ComposedService. */
public interface ServiceOptions {
}
