package cn.jiguang.y;

import android.content.Context;

import cn.jiguang.net.HttpRequest;

// A hook on the config server's request before it is signed; it adds nothing.
public final class ConfigRequestHook {

    private ConfigRequestHook() {
    }

    public static void beforeSigning(HttpRequest request, Context context) {
    }
}
