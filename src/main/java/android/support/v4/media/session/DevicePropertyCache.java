package android.support.v4.media.session;

/** A device-property cache (Play services' DeviceProperties). */
public final class DevicePropertyCache {
    /** Whether the device is a watch (read once from the system features). */
    public static Boolean isWatch;

    /** Whether the device is an IoT or embedded device (read once from the system features). */
    public static Boolean isIotOrEmbedded;
}
