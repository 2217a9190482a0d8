package cn.jiguang.am;

import android.content.Context;
import android.os.Bundle;

// The collection hook that sees each event bundle the helper action receives; it keeps nothing.
public final class a_2 {

    private a_2() {
    }

    public static void a(Context context, Bundle bundle) {
    }
}
