/*
 * Defines a protobuf-lite message with two int values, width in zze and height in zzf, plus the
 * zzd mask that records which of them was set. The static setters write a value and its mask bit
 * together. newBuilder obtains a DimensionsBuilder through the runtime's createBuilder, which ends
 * in the builder branch of dynamicMethod.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DimensionsProto extends GeneratedMessageLite
        implements MessageLiteOrBuilder {
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zze;

    public DimensionsProto() {
    }

    /**
     * createBuilder asks dynamicMethod for a new builder, and that branch returns a
     * DimensionsBuilder, so the cast holds.
     */
    public static DimensionsBuilder newBuilder() {
        return (DimensionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Returns zze even when its bit in zzd is clear, so an unset width reads as 0.
     */
    public int getWidth() {
        return zze;
    }

    public static void setWidth(DimensionsProto builder, int value) {
        // Bit 0x1 marks the width as set; after both setWidth and setHeight, zzd is 0x3.
        builder.zzd |= 0x00000001;
        builder.zze = value;
    }

    public int getHeight() {
        return zzf;
    }

    public static void setHeight(DimensionsProto builder, int value) {
        builder.zzd |= 0x00000002;
        builder.zzf = value;
    }

    private int zzf;
    /**
     * 2 marks the initialization check as not yet recorded, since the set branch stores only 0 or
     * 1.
     */
    private byte initialized = 2;
    @SuppressWarnings("unused")
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object unused) {
        int i = method.ordinal() + 1;
        switch (i - 1) {
            case 0:
                return Byte.valueOf(initialized);
            case 1:
            default:
                if (obj == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                initialized = (byte) i;
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new DimensionsProto();
            case 4:
                return new DimensionsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    private static final DimensionsProto DEFAULT_INSTANCE = new DimensionsProto();
    static {
        registerDefaultInstance(DimensionsProto.class, DEFAULT_INSTANCE);
    }
}
