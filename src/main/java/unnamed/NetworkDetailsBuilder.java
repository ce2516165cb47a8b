/*
 * Collects the two enum kinds of the active network and encodes them with protobuf's
 * CodedOutputStream into the bytes a NetworkDetails carries, field 1 before field 2.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Builds NetworkDetails; unset fields are left out. */
public class NetworkDetailsBuilder {
    public NetworkType networkType;
    public CellularNetworkType cellularNetworkType;

    public NetworkDetailsBuilder setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
        return this;
    }

    public NetworkDetailsBuilder setCellularNetworkType(CellularNetworkType cellularNetworkType) {
        this.cellularNetworkType = cellularNetworkType;
        return this;
    }

    public NetworkDetails build() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            // writeEnum skips a null kind, so a builder with nothing set yields an empty array.
            NetworkReportBuilder.writeEnum(out, 1, networkType);
            NetworkReportBuilder.writeEnum(out, 2, cellularNetworkType);
            out.flush();
        } catch (IOException e) {
            // The stream writes only to memory; any IOException becomes an unchecked error.
            throw new IllegalStateException(e);
        }
        return new NetworkDetails(bytes.toByteArray());
    }
}
