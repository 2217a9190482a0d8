package cn.jiguang.am;

import android.content.Context;

// A collector that the remote collection config starts; it does nothing.
public final class b_2 {

    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public void a(Context context) {
    }
}
