package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// A barcode message that the scan messages nest; its fields show nowhere, so it has none.
public final class DetailProto extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DetailProto DEFAULT_INSTANCE = new DetailProto();

    static {
        registerDefaultInstance(DetailProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), null);
            case NEW_MUTABLE_INSTANCE:
                return new DetailProto();
            case NEW_BUILDER:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
