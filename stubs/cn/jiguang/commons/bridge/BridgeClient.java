// Stand-in for the bridge into the JiGuang JCore host SDK, which carries the package's bundles and reports to the
// host. The host is not served by Maven Central, so nothing is sent. Only the called members are here.
package cn.jiguang.commons.bridge;

import android.os.Bundle;

import org.json.JSONObject;

public final class BridgeClient {
    public static void sendBundle(Bundle bundle) {
    }

    public static void sendJson(JSONObject json) {
    }
}
