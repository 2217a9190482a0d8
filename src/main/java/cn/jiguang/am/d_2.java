package cn.jiguang.am;

import android.content.Context;

// A collector with an on/off switch from the remote collection config; it collects nothing.
public final class d_2 {

    private static final d_2 instance = new d_2();

    private volatile boolean enabled = true;

    public static d_2 a() {
        return instance;
    }

    public void a(Context context, boolean enabled) {
        this.enabled = enabled;
    }

    public void a(Context context) {
    }
}
