package cn.jiguang.v;

import android.content.Context;

// A module that the server's operation list can run; like ak.CollectionConfigFetcher it has no version (null) and its run does nothing.
public final class i_2 {

    private i_2() {
    }

    public static Integer c() {
        return null;
    }

    public static void b(Context context) {
    }
}
