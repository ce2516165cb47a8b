package unnamed;

/** Part of a ViewController. */
public interface SharedViewModel {
}
