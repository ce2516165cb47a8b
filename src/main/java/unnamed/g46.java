package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

/**
 * Base of the generated lite messages (protobuf-javalite GeneratedMessageLite). t(int, ...)
 * answers the runtime's requests, numbered from 1 in MethodToInvoke's order.
 */
public abstract class g46<M extends g46<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends GeneratedMessageLite<M, B> {

    public abstract Object t(int method, Object arg0, Object arg1);

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        return t(method.ordinal() + 1, arg0, arg1);
    }

    /** newMessageInfo: the message's fields as the runtime's schema reads them. */
    public static Object l(MessageLite defaultInstance, String info, Object[] objects) {
        return newMessageInfo(defaultInstance, info, objects);
    }

    /** registerDefaultInstance. */
    public static <T extends g46<?, ?>> void m(Class<T> type, T defaultInstance) {
        registerDefaultInstance(type, defaultInstance);
    }
}
