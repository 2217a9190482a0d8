// Stand-in for the JCore SDK's JCoreHelperAction, the base of the SDK's helper action that the host hands its
// events to (cn.jiguang.c.b_2 extends it); Maven Central does not serve it. Only the three members that the helper
// overrides; the base handles nothing.
package cn.jiguang.internal;

import android.content.Context;
import android.os.Bundle;

public abstract class JCoreHelperAction {

    public Object onEvent(Context context, String from, int action, String tag, Bundle bundle, Object... args) {
        return null;
    }

    public Bundle directHandle(Context context, String from, String target, Bundle msg) {
        return null;
    }

    public Object onCommonMethod(Context context, String from, Object params) {
        return null;
    }
}
