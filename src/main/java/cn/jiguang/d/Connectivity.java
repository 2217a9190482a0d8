package cn.jiguang.d;

import android.content.Context;

/**
 * The SDK's view of the network and of the server's clock: no offset is ever learned, so the time is the device's own.
 */
public class Connectivity {

    /** The time in seconds, as a record stamps it. */
    public static long getTimestamp(Context context) {
        return System.currentTimeMillis() / 1000;
    }

    /** The offset in milliseconds between the server's clock and the device's: none is learned, so 0. */
    public static long getDelay(Context context) {
        return 0;
    }
}
