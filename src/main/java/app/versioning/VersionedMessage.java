/*
 * Defines an immutable protobuf-lite message holding one int field, version, on Tink's shaded
 * protobuf runtime. A static initializer builds the shared default instance and registers it with
 * the runtime. parseFrom hands bytes to the runtime's generic parser, seeded with that default
 * instance. The runtime then calls dynamicMethod to get new instances, builders, schema info and
 * the parser.
 */
package app.versioning;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class VersionedMessage extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite implements com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {

    /**
     * Backing value for field number 1; getVersion returns it unchanged, so it stays 0 until the
     * runtime fills it.
     */
    private int version_;

    public static VersionedMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Assigned once in the static block below, so it is non-null before any static method can run.
     */
    private static final VersionedMessage DEFAULT_INSTANCE;
    /**
     * Volatile so the lazily built parser is seen fully built by other threads.
     */
    private static volatile com.google.crypto.tink.shaded.protobuf.Parser PARSER;

    public static VersionedMessage getDefaultInstanceForTypeStatic() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parse failures surface as InvalidProtocolBufferException; the cast holds because parsing
     * starts from DEFAULT_INSTANCE of this class.
     */
    public static VersionedMessage parseFrom(
            com.google.crypto.tink.shaded.protobuf.ByteString data,
            com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
        return (VersionedMessage) com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final int getVersion() {
        return this.version_;
    }

    // newBuilderForType() and getDefaultInstanceForType() come from GeneratedMessageLite.
    // Dispatches the operations requested by the protobuf lite runtime.
    @Override
    protected final Object dynamicMethod(
            com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedMessage();
            case NEW_BUILDER:
                // Builders start from the shared default instance.
                return new VersionedMessageBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                {
                    Object[] objects =
                            new Object[] {
                                    NPStringFog.decode(""),
                            };
                    String info =
                            NPStringFog.decode("");
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    com.google.crypto.tink.shaded.protobuf.Parser parser =
                            PARSER;
                    // Double-checked locking: the second read inside the lock keeps two threads
                    // from each creating and publishing a parser.
                    if (parser == null) {
                        synchronized (VersionedMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as initialized, since it has no required fields to check.
                return (byte) 1;
        }
        // Any operation not handled above ends here; throwing null raises a NullPointerException.
        throw null;
    }

    static {
        DEFAULT_INSTANCE = new VersionedMessage();
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
                VersionedMessage.class, DEFAULT_INSTANCE);
    }
}
