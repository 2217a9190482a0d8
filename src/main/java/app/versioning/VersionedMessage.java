package app.versioning;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class VersionedMessage extends com.google.crypto.tink.shaded.protobuf.G_2 implements com.google.crypto.tink.shaded.protobuf.f0_2 {

    private int version_;

    public static VersionedMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedMessage DEFAULT_INSTANCE;
    private static volatile com.google.crypto.tink.shaded.protobuf.l0_2 PARSER;

    public static VersionedMessage getDefaultInstanceForTypeStatic() {
        return DEFAULT_INSTANCE;
    }

    public static VersionedMessage parseFrom(
            com.google.crypto.tink.shaded.protobuf.l_2 data,
            com.google.crypto.tink.shaded.protobuf.u_2 extensionRegistry)
            throws com.google.crypto.tink.shaded.protobuf.O_2 {
        return (VersionedMessage) com.google.crypto.tink.shaded.protobuf.G_2.w(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.E_2 a() {
        return u();
    }
    @Override
    public final com.google.crypto.tink.shaded.protobuf.G_2 b() {
        return n();
    }
    // Dispatches the operations requested by the protobuf lite runtime.
    @Override
    public final Object k(
            com.google.crypto.tink.shaded.protobuf.H_2 method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedMessage();
            case NEW_BUILDER:
                return new ErrorType(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects =
                            new Object[] {
                                    NPStringFog.decode(""),
                            };
                    String info =
                            NPStringFog.decode("");
                    return new com.google.crypto.tink.shaded.protobuf.p0_2(DEFAULT_INSTANCE, info, objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    com.google.crypto.tink.shaded.protobuf.l0_2 parser =
                            PARSER;
                    if (parser == null) {
                        synchronized (VersionedMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new com.google.crypto.tink.shaded.protobuf.F_2();
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
        }
        throw null;
    }

    static {
        DEFAULT_INSTANCE = new VersionedMessage();
        com.google.crypto.tink.shaded.protobuf.G_2.z(
                VersionedMessage.class, DEFAULT_INSTANCE);
    }
}
