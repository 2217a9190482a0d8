package app.scan.model;

import app.builder.MessageBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.Q0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x0;

import java.io.IOException;

public final class FeatureSetProto extends H0_2
    implements c1_2 {
    public FeatureSetProto() {
        zze = i1_2.d;
        zzg = "";
        zzh = r0_2.b;
    }
    // Field names are resolved reflectively by the message schema.
    private int zzd;
    private int zzf;
    private byte memoizedIsInitialized = 2;
    private N0_2 zze;
    private String zzg;
    private r0_2 zzh;
    @SuppressWarnings("unused")
    @Override
    public final Object q(int i, H0_2 obj) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 1:
            default:
                if (obj == null) {
                    i = 0;
                } else {
                    i = 1;
                }
                memoizedIsInitialized = (byte) i;
                return null;
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), DetectorConfigProto.class, NPStringFog.decode(""), ValueChecks.FEATURE_SET, NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new FeatureSetProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static FeatureSetProto parseFrom(byte[] data, x0 extensionRegistry) throws Q0_2 {
        FeatureSetProto result = DEFAULT_INSTANCE;
        int length = data.length;
        if (length != 0) {
            result = (FeatureSetProto) DEFAULT_INSTANCE.q(4, null);
            try {
                n1_2 schema = h1_2.c.a(result.getClass());
                j0_2 parseContext = new j0_2(extensionRegistry);
                schema.b(result, data, 0, length, parseContext);
                schema.a(result);
            } catch (Q0_2 e) {
                throw e;
            } catch (r1_2 e2) {
                throw new Q0_2(e2.getMessage());
            } catch (IOException e3) {
                if (e3.getCause() instanceof Q0_2) {
                    throw ((Q0_2) e3.getCause());
                }
                throw new Q0_2(e3.getMessage(), e3);
            } catch (IndexOutOfBoundsException e4) {
                throw new Q0_2(NPStringFog.decode(""));
            }
        }
        if (result != null && !n(result, true)) {
            throw new Q0_2(new r1_2().getMessage());
        }
        return (FeatureSetProto) result;
    }
    private static final FeatureSetProto DEFAULT_INSTANCE = new FeatureSetProto();

    public final N0_2 getEntries() {
        return this.zze;
    }
    static {
        H0_2.l(FeatureSetProto.class, DEFAULT_INSTANCE);
    }
}
