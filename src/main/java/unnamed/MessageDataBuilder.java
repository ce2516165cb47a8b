/*
 * A protobuf lite builder for MessageData that starts from the message's default instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/** Builder of MessageData. */
public class MessageDataBuilder extends GeneratedMessageLite.Builder<MessageData, MessageDataBuilder> {

    public MessageDataBuilder() {
        super(MessageData.getDefaultInstance());
    }
}
