/*
 * Pairs one string with a repeated list as a protobuf-lite message. The constructor starts the
 * list as the library's empty list. The layout that dynamicMethod returns names
 * PostalAddress.class, tying that message to this one. The static block registers the default
 * instance that case 5 and getDefaultInstance return, and since no getters are declared, no method
 * here reads the values.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Internal;

public final class TextItems extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TextItems DEFAULT_INSTANCE;
    private int bitField0;
    private String text = "";
    private Internal.ProtobufList items;

    static {
        TextItems defaultInstance = new TextItems();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(TextItems.class, defaultInstance);
    }

    public static TextItems getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public TextItems() {
        // Without this the list field would start null, unlike every other field here, which has a
        // non-null default.
        this.items = emptyProtobufList();
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                // Three field entries, counting bitField0, followed by the PostalAddress class
                // object.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), PostalAddress.class});
            case 3:
                return new TextItems();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
