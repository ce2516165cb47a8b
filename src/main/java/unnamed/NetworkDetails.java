package unnamed;

/**
 * The active network's kinds, a message kept as its protobuf encoding: 1 network type, 2 cellular
 * network type (enums).
 */
public class NetworkDetails {
    public final byte[] bytes;

    public NetworkDetails(byte[] bytes) {
        this.bytes = bytes;
    }

    public static NetworkDetailsBuilder newBuilder() {
        return new NetworkDetailsBuilder();
    }
}
