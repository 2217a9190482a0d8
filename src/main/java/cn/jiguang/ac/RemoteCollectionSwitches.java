package cn.jiguang.ac;

import android.content.Context;

// Two collection switches from the remote collection config.
public final class RemoteCollectionSwitches {

    public static volatile boolean first = true;
    public static volatile boolean second = true;

    private RemoteCollectionSwitches() {
    }

    public static void setFirst(Context context, boolean enabled) {
        first = enabled;
    }

    public static void setSecond(Context context, boolean enabled) {
        second = enabled;
    }
}
