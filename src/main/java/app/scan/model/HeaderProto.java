package app.scan.model;

import app.builder.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2;

public final class HeaderProto extends H0_2
    implements c1_2 {
    public HeaderProto() {
        zzf = r0_2.b;
    }

    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zze;
    private r0_2 zzf;
    @SuppressWarnings("unused")
    @Override
    public final Object q(int i, H0_2 obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new HeaderProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final HeaderProto DEFAULT_INSTANCE = new HeaderProto();
    static {
        H0_2.l(HeaderProto.class, DEFAULT_INSTANCE);
    }
}
