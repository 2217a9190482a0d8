package cn.jiguang.at;

import android.content.Context;
import android.os.Bundle;

// Sees each event that passes the helper action's gate (a) and is told when the cross-process config changes (b);
// it does nothing with either.
public final class b_2 {

    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public void a(Context context, String from, int action, String tag, Bundle bundle, Object... args) {
    }

    public void b() {
    }
}
