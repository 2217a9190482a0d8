/*
 * Holds nine string fields as a protobuf-lite message, all defaulting to the empty string. It
 * declares no getters and no getDefaultInstance method, so no method here reads these values, and
 * the protobuf runtime reaches the class through dynamicMethod for the layout, new instances and
 * builders. TextItems names this class in its own field layout.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PostalAddress extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final PostalAddress DEFAULT_INSTANCE;
    private int bitField0;
    private String city = "";
    private String country = "";
    private String fax = "";
    private String note = "";
    private String phoneHome = "";
    private String phoneWork = "";
    private String region = "";
    private String street = "";
    private String zipCode = "";

    static {
        PostalAddress defaultInstance = new PostalAddress();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration is the runtime's only way to reach the default instance, because the class
        // declares no static getter.
        registerDefaultInstance(PostalAddress.class, defaultInstance);
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Reports initialized unconditionally.
                return (byte) 1;
            case 2:
                // Ten entries, one for each instance field including bitField0, which must stay in
                // step with the declarations.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new PostalAddress();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
