/*
 * Packs small payloads into an Android Bundle and passes each one to JCoreManager.onEvent with
 * command 0x85, together with an integer kind (1 to 4) that the receiver can use to tell them
 * apart. toJson flattens a string map into JSON text for sendEvent. u, r and c swallow their
 * failures, while sendEvent lets exceptions propagate and returns whatever onEvent returns.
 */
package cn.jiguang.commons.b;

import android.os.Bundle;

import cn.jiguang.api.JCoreManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 通过 JCoreManager.onEvent（命令 0x85）转发 Bundle 事件
public class EventForwarder {
    /**
     * Returns null both for a null or empty map and when JSONObject.put throws, so callers cannot
     * tell an empty map from a failed conversion; a map {a=1} becomes {"a":"1"}.
     */
    public static String toJson(Map<String, String> paramsMap) {
        if (paramsMap != null && paramsMap.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> item : paramsMap.entrySet()) {
                    String key = item.getKey();
                    String value = item.getValue();
                    json.put(key, value);
                }
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Kind 1 carries a string; catching Throwable means even Errors raised inside onEvent are
     * silently dropped.
     */
    public static void u(String content) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(NPStringFog.decode(""), 0x1);
            bundle.putString(NPStringFog.decode(""), content);
            JCoreManager.onEvent(null, null, 0x85, null, bundle);
        } catch (Throwable e) {
        }
    }

    /**
     * Kind 4 carries an integer; only Exception is caught here, so Errors still propagate to the
     * caller.
     */
    public static void r(int num) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(NPStringFog.decode(""), 0x4);
            bundle.putInt(NPStringFog.decode(""), num);
            JCoreManager.onEvent(null, null, 0x85, null, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Kind 3 carries a string, with the same Exception-only handling as r.
     */
    public static void c(String content) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(NPStringFog.decode(""), 0x3);
            bundle.putString(NPStringFog.decode(""), content);
            JCoreManager.onEvent(null, null, 0x85, null, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Kind 2; a null or empty paramsMap both leave jsonStr null, which is still stored, and custom
     * may be null; there is no try/catch, so failures reach the caller.
     */
    public static Object sendEvent(String type, String eventId, Map<String, String> paramsMap, byte[] custom) {
        Bundle bundle = new Bundle();
        bundle.putString(NPStringFog.decode(""), type);
        bundle.putString(NPStringFog.decode(""), eventId);

        String jsonStr = null;
        if (paramsMap != null) {
            jsonStr = toJson(paramsMap);
        }
        bundle.putString(NPStringFog.decode(""), jsonStr);
        bundle.putByteArray(NPStringFog.decode(""), custom);

        bundle.putInt(NPStringFog.decode(""), 0x2);
        return JCoreManager.onEvent(null, null, 0x85, null, bundle);
    }
}
