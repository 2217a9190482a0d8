/*
 * Holds one barcode result as a protobuf-lite message: five string values that default to the
 * empty string, plus two optional BoundingBox fields. The protobuf runtime creates and describes
 * instances by calling dynamicMethod, which returns the field layout, fresh instances, builders
 * and the one shared default instance registered in the static block. The getters only read, and
 * no method here assigns any field. An unset box stays null internally but is never handed to a
 * caller as null.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Barcode extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Created and registered in the static block before any caller can reach it; case 5 and
     * getDefaultInstance return this same object.
     */
    private static final Barcode DEFAULT_INSTANCE;
    private BoundingBox boundingBox;
    private int bitField0;
    private BoundingBox rotatedBox;
    private String rawValue = "";
    private String displayValue = "";
    private String format = "";
    private String title = "";
    private String url = "";

    static {
        Barcode defaultInstance = new Barcode();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Barcode.class, defaultInstance);
    }

    public static Barcode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            // Returns 1 unconditionally, so isInitialized checks on this message always pass.
            case 0:
                return (byte) 1;
            case 2:
                // The array has eight entries, one for each instance field including bitField0, so
                // it must change whenever a field is added or removed.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new Barcode();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final String getDisplayValue() {
        return displayValue;
    }

    public final String getTitle() {
        return title;
    }

    public final String getRawValue() {
        return rawValue;
    }

    public final String getUrl() {
        return url;
    }

    public final String getFormat() {
        return format;
    }

    public final BoundingBox getBoundingBox() {
        BoundingBox boundingBox = this.boundingBox;
        // A box that was never set is null here, and this fallback spares callers a null check,
        // but a missing box then reads the same as an empty one.
        return boundingBox == null ? BoundingBox.getDefaultInstance() : boundingBox;
    }

    public final BoundingBox getRotatedBox() {
        BoundingBox boundingBox = this.rotatedBox;
        return boundingBox == null ? BoundingBox.getDefaultInstance() : boundingBox;
    }
}
