package cn.jiguang.aw;

import android.content.Context;

// The collection switches that the helper action sets and reads (actions 64-69, 96-125): the main switch, and three
// further ones, each read back by the action that answers for it.
public final class CollectionSwitches {

    private static volatile boolean enabled = true;
    private static volatile boolean first = true;
    private static volatile boolean second = true;
    private static volatile Boolean third;

    private CollectionSwitches() {
    }

    public static void setEnabled(boolean on, boolean fromUser) {
        enabled = on;
    }

    public static Object isEnabled() {
        return enabled;
    }

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }

    public static boolean isFirstOn(Context context) {
        return first;
    }

    public static void setFirst(Context context, boolean on) {
        first = on;
    }

    // Whether collection may run: the main switch and the second one.
    public static boolean mayCollect(Context context) {
        return enabled && second;
    }

    public static void setSecond(Context context, boolean on) {
        second = on;
    }

    public static Object getThird(Context context) {
        return third;
    }

    public static void setThird(Context context, Boolean on) {
        third = on;
    }
}
