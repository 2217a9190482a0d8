/*
 * Defines a protobuf-lite message with an int (zze), a byte string (zzf) and the zzd presence
 * mask, which the runtime fills through the schema from dynamicMethod. It keeps no cached
 * initialization flag: the check always reports 1, and the request to store the flag is ignored.
 */
package app.scan.model;

import proto.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public final class HeaderProto extends GeneratedMessageLite
    implements MessageLiteOrBuilder {
    public HeaderProto() {
        // The byte string starts as ByteString.EMPTY, so it is non-null on a fresh instance.
        zzf = ByteString.EMPTY;
    }

    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zze;
    private ByteString zzf;
    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Always 1, so the runtime treats every instance as initialized without checking
                // its fields.
                return (byte) 1;
            case 1:
                // Nothing is stored, because the answer above is fixed.
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new HeaderProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final HeaderProto DEFAULT_INSTANCE = new HeaderProto();
    static {
        registerDefaultInstance(HeaderProto.class, DEFAULT_INSTANCE);
    }
}
