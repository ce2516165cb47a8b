package unnamed;

/**
 * A factory of T. Factories whose instances need arguments offer a static create(...) instead and
 * keep this provide().
 */
public interface InstanceFactory<T> extends InstanceProvider<T> {

    @Override
    default T provide() {
        throw new UnsupportedOperationException("Made by create(...) with its arguments");
    }
}
