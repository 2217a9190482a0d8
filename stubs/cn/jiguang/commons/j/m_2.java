// Stand-in for the JCore host's bridge (commons.j) that f.HostBridge calls by command number: the host module behind it is
// not served, so no command reaches anything and each answers null; a listener is kept and never called.
package cn.jiguang.commons.j;

import android.content.Context;
import android.os.Bundle;

public final class m_2 {

    private static c_2 listener;

    private m_2() {
    }

    public static Object e(Context context, int cmd, String methodName, Bundle bundle, Object... params) {
        return null;
    }

    public static void a(c_2 bridgeListener) {
        listener = bridgeListener;
    }
}
