/*
 * Holds the app's id, set once in the constructor and read through getAppId.
 */
package unnamed;

/** Which app this is. */
public class AppIdentity {
    public final String appId;

    public AppIdentity(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
