package unnamed;

/** The generation of the mobile network; the ordinal is the wire number. */
public enum CellularNetworkType {
    CELLULAR_NETWORK_TYPE_UNSPECIFIED,
    TWO_G,
    THREE_G,
    LTE
}
