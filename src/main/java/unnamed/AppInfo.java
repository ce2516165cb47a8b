package unnamed;

/** The app a NetworkStateReporter reports for. */
public class AppInfo {
}
