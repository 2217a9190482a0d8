package android.support.v4.media.session;

/** A device-property cache (Play services' DeviceProperties). */
public final class a_2 {
    /** Whether the device is a watch (read once from the system features). */
    public static Boolean a;

    /** Whether the device is an IoT or embedded device (read once from the system features). */
    public static Boolean c;
}
