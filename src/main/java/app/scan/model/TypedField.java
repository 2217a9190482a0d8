/*
 * Describes one field as a protobuf-lite message: name, value and subtype strings plus an int
 * kind. dynamicMethod gives the protobuf runtime the layout, which carries FieldInfo.INSTANCE
 * among the field entries, along with new instances, builders and the default instance registered
 * in the static block. Element2's layout names this class. getKind translates the raw stored
 * number before returning it, while the string getters return their fields unchanged.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TypedField extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TypedField DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Raw stored number; callers read it through getKind, which maps it into the range 1 to 3.
     */
    private int kind;
    private String name = "";
    private String value = "";
    private String subtype = "";

    static {
        TypedField defaultInstance = new TypedField();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(TypedField.class, defaultInstance);
    }

    public static TypedField getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // FieldInfo.INSTANCE sits right after the entry that follows bitField0, so moving
                // it shifts the runtime's reading of every later entry.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), FieldInfo.INSTANCE, NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new TypedField();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final String getName() {
        return name;
    }

    public final String getSubtype() {
        return subtype;
    }

    // Stored kinds 0..2 map to 1..3; anything else falls back to 1.
    public final int getKind() {
        // Both 0 and any unlisted value, such as 7 or -1, return 1, so a caller cannot tell a
        // stored 0 from an unrecognized kind.
        switch (kind) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 3;
            default: return 1;
        }
    }

    public final String getValue() {
        return value;
    }
}
