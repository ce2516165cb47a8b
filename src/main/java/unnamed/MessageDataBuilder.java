package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/** Builder of MessageData; the argument only marks the generated constructor and is unused. */
public class MessageDataBuilder extends GeneratedMessageLite.Builder<MessageData, MessageDataBuilder> {

    public MessageDataBuilder(Void unused) {
        super(MessageData.getDefaultInstance());
    }
}
