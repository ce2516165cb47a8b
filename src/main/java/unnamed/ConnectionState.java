package unnamed;

/** The active network's connection state in a report; the ordinal is the wire number. */
public enum ConnectionState {
    UNSPECIFIED,
    CONNECTED,
    CONNECTING,
    DISCONNECTING,
    DISCONNECTED,
    SUSPENDED
}
