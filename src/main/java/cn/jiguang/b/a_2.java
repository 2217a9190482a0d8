package cn.jiguang.b;

import android.content.Context;

// Started (a) and stopped (b) by the helper action (actions 70, 71); it only notes whether it runs.
public final class a_2 {

    private static final a_2 instance = new a_2();

    private volatile boolean running;

    public static a_2 a() {
        return instance;
    }

    public void a(Context context) {
        running = true;
    }

    public void b(Context context) {
        running = false;
    }
}
