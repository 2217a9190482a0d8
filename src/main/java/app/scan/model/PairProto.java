package app.scan.model;

import app.builder.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;

public final class PairProto extends H0_2
        implements c1_2 {
    private byte initialized = 2;

    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private String zze = "";
    private String zzf = "";
    @SuppressWarnings("unused")
    @Override
    public final Object q(int i, H0_2 obj) {
        switch (i - 1) {
            case 0:
                return initialized;
            case 1:
            default:
                initialized = (byte) ((obj == null) ? 0 : 1);
                return null;
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new PairProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    /** Returns the default instance. */
    public static PairProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getFirst() {
        return zze;
    }

    public String getSecond() {
        return zzf;
    }

    private static final PairProto DEFAULT_INSTANCE = new PairProto();
    static {
        H0_2.l(PairProto.class, DEFAULT_INSTANCE);
    }
}
