package cn.jiguang.aw;

import android.content.Context;

// The collection switches that the helper action sets and reads (actions 64-69, 96-125): the main switch, and three
// further ones, each read back by the action that answers for it.
public final class b_2 {

    private static volatile boolean enabled = true;
    private static volatile boolean first = true;
    private static volatile boolean second = true;
    private static volatile Boolean third;

    private b_2() {
    }

    public static void a(boolean on, boolean fromUser) {
        enabled = on;
    }

    public static Object a() {
        return enabled;
    }

    public static void a(Context context, boolean on) {
        enabled = on;
    }

    public static boolean b(Context context) {
        return first;
    }

    public static void b(Context context, boolean on) {
        first = on;
    }

    // Whether collection may run: the main switch and the second one.
    public static boolean c(Context context) {
        return enabled && second;
    }

    public static void c(Context context, boolean on) {
        second = on;
    }

    public static Object e(Context context) {
        return third;
    }

    public static void g(Context context, Boolean on) {
        third = on;
    }
}
