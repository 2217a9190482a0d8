package cn.jiguang.ac;

import android.content.Context;

// Two collection switches from the remote collection config.
public final class c_2 {

    public static volatile boolean first = true;
    public static volatile boolean second = true;

    private c_2() {
    }

    public static void a(Context context, boolean enabled) {
        first = enabled;
    }

    public static void b(Context context, boolean enabled) {
        second = enabled;
    }
}
