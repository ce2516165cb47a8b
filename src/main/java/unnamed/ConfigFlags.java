package unnamed;

/** A config flag: its name and the value it has where no app sets one. */
public final class ConfigFlags {
    public static final ConfigFlags RESULT_FLAG = new ConfigFlags("result_flag", Boolean.FALSE);

    public final String name;
    public final Object defaultValue;

    public ConfigFlags(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
