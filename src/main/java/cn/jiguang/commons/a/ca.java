package cn.jiguang.commons.a;

import android.content.Context;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.d.a_2;
import cn.jiguang.store.SdkPrefs;

// The registration the native feature is keyed to: the time of the stored registration (f) and its token (j).
public final class ca {

    private static final ca instance = new ca();

    public static ca a() {
        return instance;
    }

    public long f() {
        Context context = ContextProvider.getContext();
        return context == null ? 0L : SdkPrefs.getStoredLong(context);
    }

    public static String j() {
        Context context = ContextProvider.getContext();
        return context == null ? "" : a_2.j(context);
    }
}
