package cn.jiguang.d;

import android.content.Context;

// The statistics value that the SDK hands the helper action (actions 19, 21, 37) and the registration reports
// (aa.b_2): kept here and read back.
public final class StatValue {

    private static volatile long value;

    private StatValue() {
    }

    public static void set(Context context, long stat) {
        value = stat;
    }

    public static Object get(Context context) {
        return value;
    }

    // Keeps the new value and answers the one kept before.
    public static Object swap(Context context, long stat) {
        long previous = value;
        value = stat;
        return previous;
    }

    public static Object read(Context context) {
        return value;
    }
}
