/*
 * Groups a name, type and label with an optional metadata message and four repeated lists as a
 * protobuf-lite message. The constructor points all four lists at one empty protobuf list.
 * dynamicMethod hands the protobuf runtime the field layout, which also names d0_2, TypedField and
 * b0_2, along with new instances, builders and the default instance registered in the static
 * block. Unlike most messages here, it keeps a memoized initialization byte: the runtime reads it
 * through case 0 and writes it through the default branch.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d0_2;

public final class Element2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final Element2 DEFAULT_INSTANCE;
    private c0_2 metadata;
    private int bitField0;
    private String name = "";
    private String type = "";
    private Internal.ProtobufList points;
    private Internal.ProtobufList corners;
    private Internal.ProtobufList lines;
    private Internal.ProtobufList tags;
    private String label = "";
    /**
     * Starts at 2. Only the default branch overwrites it, with 0 or 1, and case 0 returns whatever
     * is stored.
     */
    private byte memoizedIsInitialized = 2;

    static {
        Element2 defaultInstance = new Element2();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Element2.class, defaultInstance);
    }

    public Element2() {
        // One empty list object is shared by all four fields. The library's empty list is
        // immutable, so a field is filled by replacing its reference, not by adding to the shared
        // object.
        Internal.ProtobufList emptyList = emptyProtobufList();
        this.points = emptyList;
        this.corners = emptyList;
        this.lines = emptyList;
        this.tags = emptyList;
    }

    public static Element2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance; any other records the initialization state.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object subject, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 2:
                // The twelve entries are the nine instance fields, counting bitField0, plus three
                // class objects placed among them, so reordering them changes how the runtime maps
                // fields.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode(""), d0_2.class, NPStringFog.decode(""), TypedField.class, NPStringFog.decode(""), NPStringFog.decode(""), b0_2.class, NPStringFog.decode("")});
            case 3:
                return new Element2();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // A null subject stores 0 and any other subject stores 1. For example, ordinal 1
                // gives i = 2 and lands here, and with a non-null subject every later case 0 call
                // returns 1.
                memoizedIsInitialized = subject == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public final c0_2 getMetadata() {
        c0_2 metadata = this.metadata;
        // Falls back to that type's default instance, so callers never get null for unset
        // metadata.
        return metadata == null ? c0_2.getDefaultInstance() : metadata;
    }

    /**
     * This and the other list getters return the stored list itself, so callers see the same
     * object the message holds.
     */
    public final Internal.ProtobufList getCorners() {
        return corners;
    }

    public final Internal.ProtobufList getLines() {
        return lines;
    }

    public final String getType() {
        return type;
    }

    public final Internal.ProtobufList getPoints() {
        return points;
    }

    public final Internal.ProtobufList getTags() {
        return tags;
    }

    public final String getName() {
        return name;
    }
}
