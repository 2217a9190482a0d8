package cn.jiguang.commons.a;

import cn.jiguang.crypto.ContextProvider;

// Whether the app declares the SDK's service (the native feature's mode 2) or not (mode 1).
public final class bj {

    private static final bj instance = new bj();

    public static bj a() {
        return instance;
    }

    public boolean b() {
        return ContextProvider.getContext() != null && !cn.jiguang.v.d_2.c(ContextProvider.getContext()).isEmpty();
    }
}
