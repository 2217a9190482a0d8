/*
 * Stores one latitude and longitude pair as doubles in a protobuf-lite message. It uses the same
 * dynamicMethod dispatch as the other model messages: layout, new instance, builder and the
 * default instance registered in the static block. Like Element2, it keeps a memoized
 * initialization byte that starts at 2 and is changed only by the default branch.
 */
package app.scan.model;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class GeoPoint extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final GeoPoint DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Both coordinates read 0.0 when unset, which a caller cannot tell apart from a stored zero.
     */
    private double latitude;
    private double longitude;
    private byte memoizedIsInitialized = 2;

    static {
        GeoPoint defaultInstance = new GeoPoint();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(GeoPoint.class, defaultInstance);
    }

    public static GeoPoint getDefaultInstance() {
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
                // Three entries, one for each instance field including bitField0.
                return newMessageInfo(DEFAULT_INSTANCE, NPStringFog.decode(""), new Object[]{NPStringFog.decode(""), NPStringFog.decode(""), NPStringFog.decode("")});
            case 3:
                return new GeoPoint();
            case 4:
                return new proto.MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Stores 0 for a null subject and 1 otherwise, and case 0 then returns that byte
                // rather than a constant.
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
