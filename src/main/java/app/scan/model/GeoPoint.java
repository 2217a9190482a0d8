package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j1_2;

public final class GeoPoint extends H0_2 implements c1_2 {
    private static final GeoPoint DEFAULT_INSTANCE;
    private int bitField0;
    private double latitude;
    private double longitude;
    private byte memoizedIsInitialized = 2;

    static {
        GeoPoint defaultInstance = new GeoPoint();
        DEFAULT_INSTANCE = defaultInstance;
        H0_2.l(GeoPoint.class, defaultInstance);
    }

    public static GeoPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Operation chosen by i - 1: 0 initialization state, 2 field layout, 3 new instance, 4 builder, 5 default instance; any other records the initialization state.
    @Override
    public final Object q(int i, H0_2 subject) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 2:
                return new j1_2(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new GeoPoint();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                memoizedIsInitialized = subject == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getLatitude() {
        return latitude;
    }
}
