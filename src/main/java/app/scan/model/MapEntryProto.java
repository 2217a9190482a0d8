package app.scan.model;

import app.builder.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;

public final class MapEntryProto extends H0_2
    implements c1_2 {
    public MapEntryProto() {
        zzd = i1_2.d;
    }

    // Field name is resolved reflectively by the message schema.
    private N0_2 zzd;

    @SuppressWarnings("unused")
    @Override
    public final Object q(
            int i, H0_2 obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), HeaderProto.class});
            case 3:
                return new MapEntryProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final MapEntryProto DEFAULT_INSTANCE = new MapEntryProto();
    static {
        H0_2.l(MapEntryProto.class, DEFAULT_INSTANCE);
    }
}
