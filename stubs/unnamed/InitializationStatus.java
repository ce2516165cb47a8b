// Stand-in for AdMob's InitializationStatus (no adapters here, so it carries nothing).
package unnamed;

public class InitializationStatus {
}
