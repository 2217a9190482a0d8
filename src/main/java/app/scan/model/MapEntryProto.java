/*
 * Defines a protobuf-lite message holding only a repeated list, zzd, with HeaderProto.class named
 * in its schema and no presence mask. Like HeaderProto, it always reports itself initialized and
 * ignores requests to store that state.
 */
package app.scan.model;

import proto.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Internal;

public final class MapEntryProto extends GeneratedMessageLite
    implements MessageLiteOrBuilder {
    public MapEntryProto() {
        // The list starts as the shared empty list, so it is non-null before any parsing.
        zzd = emptyProtobufList();
    }

    // Field name is resolved reflectively by the message schema.
    private Internal.ProtobufList zzd;

    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Fixed at 1, with no field checks behind it.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), HeaderProto.class});
            case 3:
                return new MapEntryProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final MapEntryProto DEFAULT_INSTANCE = new MapEntryProto();
    static {
        registerDefaultInstance(MapEntryProto.class, DEFAULT_INSTANCE);
    }
}
