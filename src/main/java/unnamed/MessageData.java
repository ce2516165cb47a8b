package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MessageData extends GeneratedMessageLite<MessageData, MessageDataBuilder> implements MessageLiteOrBuilder {
    private static final MessageData DEFAULT_INSTANCE;
    private long counter_;
    private int flags_;
    private String text_ = "";

    public static MessageData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches on the requested operation: initialization state, message info, new instance, builder or default instance.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208", new Object[]{"counter_", "flags_", "text_"});
            case NEW_MUTABLE_INSTANCE:
                return new MessageData();
            case NEW_BUILDER:
                return new MessageDataBuilder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        MessageData messageData = new MessageData();
        DEFAULT_INSTANCE = messageData;
        registerDefaultInstance(MessageData.class, messageData);
    }
}
