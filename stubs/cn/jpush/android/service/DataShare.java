// Stand-in for the JPush SDK's DataShare, which keeps the binder of the SDK's data-share service per process; the
// SDK is not served by Maven Central. Only the called members: the service handed in by init is kept
// under its process name, and the binding flag is kept.
package cn.jpush.android.service;

import cn.jiguang.android.IDataShare;

import java.util.HashMap;
import java.util.Map;

public final class DataShare {

    private static final Map<String, IDataShare> shares = new HashMap<>();
    private static volatile boolean binding;

    private DataShare() {
    }

    public static synchronized void init(IDataShare share, String processName) {
        shares.put(processName, share);
        binding = false;
    }

    public static synchronized IDataShare getInstance(String processName) {
        return shares.get(processName);
    }

    public static boolean isBinding() {
        return binding;
    }

    public static void setBinding() {
        binding = true;
    }
}
