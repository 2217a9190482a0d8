package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;

public final class DimensionsProto extends H0_2
        implements c1_2 {
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zze;

    public DimensionsProto() {
    }

    public static DimensionsBuilder newBuilder() {
        return (DimensionsBuilder) DEFAULT_INSTANCE.g();
    }

    public int getWidth() {
        return zze;
    }

    public static void setWidth(DimensionsProto builder, int value) {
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
    private byte initialized = 2;
    @SuppressWarnings("unused")
    @Override
    public final Object q(int i, H0_2 obj) {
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
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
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
        H0_2.l(DimensionsProto.class, DEFAULT_INSTANCE);
    }
}
