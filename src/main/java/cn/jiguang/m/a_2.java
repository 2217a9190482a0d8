package cn.jiguang.m;

import android.content.Context;

// A module that the server's operation list can run; like ak.CollectionConfigFetcher it has no version (null) and its run does nothing.
public final class a_2 {

    private a_2() {
    }

    public static Integer b() {
        return null;
    }

    public static void b(Context context) {
    }
}
