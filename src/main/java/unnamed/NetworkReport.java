package unnamed;

/**
 * A device network report, a message kept as its protobuf encoding (fields as NetworkReportBuilder
 * numbers them).
 */
public class NetworkReport {
    public final byte[] bytes;

    public NetworkReport(byte[] bytes) {
        this.bytes = bytes;
    }

    public static NetworkReportBuilder newBuilder() {
        return new NetworkReportBuilder();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
