package cn.jiguang.verifysdk.operator;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.device.OperatorInfo;

// The login page's settings: the debug switch and the app's page event listener.
public class OperatorAuthStarter {
    public static AuthPageEventListener listener;

    public static void setDebugMode(boolean debug) {
        OperatorInfo.setDebugMode(debug);
    }

    public static void setListener(AuthPageEventListener pageListener) {
        listener = pageListener;
    }
}
