/*
 * Defines a protobuf-lite message with two strings, returned by getName (zze) and getValue (zzf),
 * and the zzd presence mask. The runtime fills the strings through the schema built in
 * dynamicMethod. getDefaultInstance hands out the registered shared instance, which
 * DetectorConfigProto.getLabelProto returns when its field is unset.
 */
package app.scan.model;

import proto.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LabelProto extends GeneratedMessageLite
        implements MessageLiteOrBuilder {
    /**
     * 2 means the initialization result is not yet cached; the set branch stores only 0 or 1.
     */
    private byte initialized = 2;

    // Field names are resolved reflectively by the message schema.
    private int zzd;
    /**
     * Both strings start empty, so the getters return non-null values even when nothing was
     * parsed.
     */
    private String zze = "";
    private String zzf = "";

    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Returned as an autoboxed Byte holding the cached flag.
                return initialized;
            case 1:
            default:
                // null records 0 and any other argument records 1.
                initialized = (byte) ((obj == null) ? 0 : 1);
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new LabelProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    /** Returns the default instance. */
    public static LabelProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getName() {
        return zze;
    }

    public String getValue() {
        return zzf;
    }

    private static final LabelProto DEFAULT_INSTANCE = new LabelProto();
    static {
        registerDefaultInstance(LabelProto.class, DEFAULT_INSTANCE);
    }
}
