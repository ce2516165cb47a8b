package unnamed;

/** The kind of the active network; the ordinal is the wire number. */
public enum NetworkType {
    NETWORKTYPE_UNSPECIFIED,
    CELL,
    WIFI
}
