package app.net.http;

/** Stand-in for the China Unicom login SDK's settings (not rebuilt): the caller's key, tag, endpoint and features. */
public final class NetConstants {
    public static String packageName;
    public static String appTag;
    public static String endpoint;
    public static boolean debugMode;
    public static int features;

    public static boolean isEnabled(int feature) {
        return (features & feature) != 0;
    }
}
