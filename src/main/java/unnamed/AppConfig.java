package unnamed;

import java.util.HashMap;

/** Flag values set per app, keyed "appId/flagName". */
public class AppConfig {
    public final HashMap<String, Object> values = new HashMap<String, Object>();

    /** The app's value of the flag, or the flag's default. */
    public Object getValue(String appId, ConfigFlags flag) {
        Object value = values.get(appId + "/" + flag.name);
        return value != null ? value : flag.defaultValue;
    }
}
