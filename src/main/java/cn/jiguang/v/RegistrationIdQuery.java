package cn.jiguang.v;

import android.content.Context;

import cn.jiguang.store.SdkPrefs;

// Answers the helper action's query 86: the registration id that the store keeps.
public final class RegistrationIdQuery {

    private RegistrationIdQuery() {
    }

    public static Object query(Context context) {
        return SdkPrefs.getRegistrationId(context);
    }
}
