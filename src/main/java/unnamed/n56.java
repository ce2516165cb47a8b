package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/** A lite message or its builder (protobuf-javalite MessageLiteOrBuilder). */
public interface n56 extends MessageLiteOrBuilder {
}
