/*
 * Defines a protobuf-lite message holding a repeated list (zze), an int, a string and a byte
 * string, with zzd as its presence mask. parseFrom turns bytes into a message through the runtime,
 * which fills the fields using the schema that dynamicMethod builds. It then checks initialization
 * through that same method. getEntries exposes the repeated list directly.
 */
package app.scan.model;

import proto.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.UninitializedMessageException;


public final class FeatureSetProto extends GeneratedMessageLite
    implements MessageLiteOrBuilder {
    /**
     * The list starts as the shared empty list, and the string and bytes fields start empty, so a
     * fresh instance returns non-null values.
     */
    public FeatureSetProto() {
        zze = emptyProtobufList();
        zzg = "";
        zzh = ByteString.EMPTY;
    }
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zzf;
    private byte memoizedIsInitialized = 2;
    private Internal.ProtobufList zze;
    private String zzg;
    private ByteString zzh;
    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 1:
            default:
                if (obj == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                memoizedIsInitialized = (byte) i;
                return null;
            case 2:
                // DetectorConfigProto.class and ValueChecks.FEATURE_SET sit among the positional
                // schema entries, whose order must follow the field layout.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), DetectorConfigProto.class, NPStringFog.decode(""), ValueChecks.FEATURE_SET, NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new FeatureSetProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static FeatureSetProto parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // An empty array skips parsing and yields the shared default instance; any other input is
        // parsed into a new message.
        FeatureSetProto result = DEFAULT_INSTANCE;
        int length = data.length;
        if (length != 0) {
            result = (FeatureSetProto) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        // isInitialized goes through dynamicMethod's cached flag. A failed check is reported as
        // InvalidProtocolBufferException carrying the UninitializedMessageException text, so
        // callers handle a single exception type.
        if (result != null && !result.isInitialized()) {
            throw new InvalidProtocolBufferException(new UninitializedMessageException(result).getMessage());
        }
        return (FeatureSetProto) result;
    }
    private static final FeatureSetProto DEFAULT_INSTANCE = new FeatureSetProto();

    /**
     * Returns the live list rather than a copy.
     */
    public final Internal.ProtobufList getEntries() {
        return this.zze;
    }
    static {
        // This block sits after DEFAULT_INSTANCE in the source, so the instance exists when
        // registration runs.
        registerDefaultInstance(FeatureSetProto.class, DEFAULT_INSTANCE);
    }
}
