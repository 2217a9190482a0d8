/*
 * Describes a rectangle as a protobuf-lite message with six int measurements and a valid flag, all
 * starting at zero or false. dynamicMethod serves the protobuf runtime with the layout, new
 * instances, builders and the default instance registered once in the static block, and the
 * getters are read-only. Barcode's box getters return this class's default instance when a box is
 * unset, so a caller then sees all zeros and valid false.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BoundingBox extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final BoundingBox DEFAULT_INSTANCE;
    private int bitField0;
    private int bottom;
    private int height;
    private int left;
    private int right;
    private int top;
    /**
     * False on the default instance that Barcode substitutes for an unset box.
     */
    private boolean valid;
    private int width;

    static {
        BoundingBox defaultInstance = new BoundingBox();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(BoundingBox.class, defaultInstance);
    }

    public static BoundingBox getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                // Boxed explicitly rather than by a cast, but the effect is the same: this message
                // always reports itself initialized.
                return Byte.valueOf((byte) 1);
            case 2:
                // The eight entries match the eight instance fields, counting bitField0.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new BoundingBox();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final boolean isValid() {
        return valid;
    }

    public final int getLeft() {
        return left;
    }

    public final int getHeight() {
        return height;
    }

    public final int getTop() {
        return top;
    }

    public final int getWidth() {
        return width;
    }

    public final int getBottom() {
        return bottom;
    }

    public final int getRight() {
        return right;
    }
}
