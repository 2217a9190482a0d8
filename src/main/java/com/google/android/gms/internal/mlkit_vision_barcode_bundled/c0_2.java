package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// A barcode message that the scan messages nest; it has no fields.
public final class c0_2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final c0_2 DEFAULT_INSTANCE = new c0_2();

    static {
        registerDefaultInstance(c0_2.class, DEFAULT_INSTANCE);
    }

    public static c0_2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), null);
            case NEW_MUTABLE_INSTANCE:
                return new c0_2();
            case NEW_BUILDER:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
