package cn.jiguang.y;

import android.content.Context;

import cn.jiguang.net.HttpRequest;

// A hook on the config server's request before it is signed; it adds nothing.
public final class c_2 {

    private c_2() {
    }

    public static void a(HttpRequest request, Context context) {
    }
}
