/*
 * Gathers a device network report through chained setters and encodes it with protobuf's
 * CodedOutputStream into the bytes NetworkReport wraps. Each setter only stores its value, and
 * build writes the fields in ascending number order: enums as ordinals through writeEnum, and the
 * details as an already encoded nested message. Build does not reset anything, so calling it again
 * encodes the current values again.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds a NetworkReport. Field numbers: 1 entries (strings), 2 airplane mode, 3 telephony state,
 * 4 signal strength, 5 signal level, 6 service state, 7 active network state, 8 network details
 * (message), 9 mobile data state, 10 foreground, 11 timestamp, 12 data roaming. Unset enums and
 * details are left out.
 */
public class NetworkReportBuilder {
    /**
     * Repeated field 1: each addAllEntries call appends, keeping earlier entries and duplicates.
     */
    public final ArrayList<String> entries = new ArrayList<String>();
    public BooleanState airplaneMode;
    public int telephonyState;
    public int signalStrength;
    public int signalLevel;
    public int serviceState;
    public ConnectionState activeNetworkState;
    public NetworkDetails networkDetails;
    public BooleanState mobileDataState;
    public BooleanState foreground;
    public long timestamp;
    public BooleanState dataRoaming;

    public NetworkReportBuilder addAllEntries(Iterable values) {
        for (Object value : values) {
            // Each value is stored as its String.valueOf text, so a null element becomes the
            // string "null".
            entries.add(String.valueOf(value));
        }
        return this;
    }

    public NetworkReportBuilder setAirplaneMode(BooleanState value) {
        airplaneMode = value;
        return this;
    }

    public NetworkReportBuilder setTelephonyState(int value) {
        telephonyState = value;
        return this;
    }

    public NetworkReportBuilder setSignalStrength(int value) {
        signalStrength = value;
        return this;
    }

    public NetworkReportBuilder setSignalLevel(int value) {
        signalLevel = value;
        return this;
    }

    public NetworkReportBuilder setServiceState(int value) {
        serviceState = value;
        return this;
    }

    public NetworkReportBuilder setActiveNetworkState(ConnectionState value) {
        activeNetworkState = value;
        return this;
    }

    public NetworkReportBuilder setNetworkDetails(NetworkDetails value) {
        networkDetails = value;
        return this;
    }

    public NetworkReportBuilder setMobileDataState(BooleanState value) {
        mobileDataState = value;
        return this;
    }

    public NetworkReportBuilder setForeground(BooleanState value) {
        foreground = value;
        return this;
    }

    public NetworkReportBuilder setTimestamp(long value) {
        timestamp = value;
        return this;
    }

    public NetworkReportBuilder setDataRoaming(BooleanState value) {
        dataRoaming = value;
        return this;
    }

    public NetworkReport build() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            for (String entry : entries) {
                out.writeString(1, entry);
            }
            writeEnum(out, 2, airplaneMode);
            // Int fields are written even when zero, unlike unset enums. A negative value such as
            // -1 takes ten bytes as a sign-extended varint.
            out.writeInt32(3, telephonyState);
            out.writeInt32(4, signalStrength);
            out.writeInt32(5, signalLevel);
            out.writeInt32(6, serviceState);
            writeEnum(out, 7, activeNetworkState);
            if (networkDetails != null) {
                // The details' bytes go out as a length-delimited field, which a decoder reads the
                // same way as a nested message.
                out.writeByteArray(8, networkDetails.bytes);
            }
            writeEnum(out, 9, mobileDataState);
            writeEnum(out, 10, foreground);
            // Written even when zero, so a timestamp never set is sent as 0.
            out.writeInt64(11, timestamp);
            writeEnum(out, 12, dataRoaming);
            // Flushing moves the stream's buffered bytes into the array before toByteArray reads
            // it.
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // NetworkReport keeps this array, and its toByteArray hands out clones of it.
        return new NetworkReport(bytes.toByteArray());
    }

    /** Writes the enum's ordinal as the field, or nothing when it is unset. */
    public static void writeEnum(CodedOutputStream out, int field, Enum value) throws IOException {
        if (value != null) {
            // The ordinal is the wire number, so reordering an enum's constants changes the
            // encoding; NetworkType's NETWORKTYPE_UNSPECIFIED encodes as 0.
            out.writeEnum(field, value.ordinal());
        }
    }
}
