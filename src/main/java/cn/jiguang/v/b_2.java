package cn.jiguang.v;

import android.content.Context;

import cn.jiguang.store.SdkPrefs;

// Answers the helper action's query 86: the registration id that the store keeps.
public final class b_2 {

    private b_2() {
    }

    public static Object a(Context context) {
        return SdkPrefs.getRegistrationId(context);
    }
}
