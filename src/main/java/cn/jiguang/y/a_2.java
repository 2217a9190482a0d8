package cn.jiguang.y;

import android.content.Context;

// A module that the server's operation list can run; like ak.CollectionConfigFetcher it has no version (null) and its run does nothing.
public final class a_2 {

    private static final a_2 instance = new a_2();

    public static a_2 b() {
        return instance;
    }

    public Integer a() {
        return null;
    }

    public void a(Context context) {
    }
}
