package unnamed;

public final class MessageData extends g46<MessageData, MessageDataBuilder> implements n56 {
    private static final MessageData DEFAULT_INSTANCE;
    private long counter_;
    private int flags_;
    private String text_ = "";

    public static MessageData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches on the requested operation: initialization state, message info, new instance, builder or default instance.
    @Override
    public final Object t(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return g46.l(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208", new Object[]{"counter_", "flags_", "text_"});
            case 3:
                return new MessageData();
            case 4:
                return new MessageDataBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        MessageData messageData = new MessageData();
        DEFAULT_INSTANCE = messageData;
        g46.m(MessageData.class, messageData);
    }
}
