package cn.jiguang.sdkinfo;

import cn.jiguang.internal.JConstants;
import cn.jiguang.log.InitManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

// The core SDK's version and build numbers for the statistics list of SDKs (dispatch.ActionDispatcher).
public final class SdkInfo {

    private SdkInfo() {
    }

    public static int getSdkVersion() {
        return InitManager.sdkVersionCode;
    }

    public static int getSdkBuild() {
        return JConstants.SDK_VERSION_INT;
    }

    public static final class Entry {

        private Entry() {
        }

        // One SDK's entry: its type, version and build.
        public static JSONObject build(int type, int version, int build) {
            JSONObject entry = new JSONObject();
            try {
                entry.put(NPStringFog.decode(""), type);
                entry.put(NPStringFog.decode(""), version);
                entry.put(NPStringFog.decode(""), build);
            } catch (Throwable ignored) {
            }
            return entry;
        }
    }
}
