/*
 * Builds a JSON object of device identifiers and caches its text, so later calls return a copy
 * parsed from that text instead of querying again. Base fields come from the DeviceInfo singleton.
 * When CommonMethodBus returns a JSONObject, the builder adds values from its item array, copies
 * two top-level strings, and sets an identifier that falls back to a cached session id and then to
 * HostBridge.c(). An exception stops the build and returns what was put so far; a null context
 * returns null.
 */
package cn.jiguang.control;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.deviceinfo.DeviceInfo;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the device information JSON payload.
 */
public class DeviceInfoJsonBuilder {

    /**
     * Text of the last completed build. Null or empty forces a rebuild.
     */
    private static String cachedJsonText;
    /**
     * Last value from HostBridge.c(), reused when the nested identifier lookup finds nothing.
     */
    private static String cachedSessionId;

    public static Object buildDeviceJson(Context context) {
        String keyOne = NPStringFog.decode("");
        String keyTwo = NPStringFog.decode("");
        String keyThree = NPStringFog.decode("");

        if (context == null) {
            return null;
        }

        JSONObject deviceJson = new JSONObject();
        try {
            // Each call parses a new object, so callers can change the result without touching the
            // cache. A parse failure falls through to a full rebuild.
            if (!TextUtils.isEmpty(cachedJsonText)) {
                try {
                    return new JSONObject(cachedJsonText);
                } catch (Throwable ignored) {
                }
            }

            DeviceInfo info = DeviceInfo.getInstance(context);
            deviceJson.put(NPStringFog.decode(""), info.tertiaryId);
            deviceJson.put(NPStringFog.decode(""), info.serialId);
            deviceJson.put(NPStringFog.decode(""), info.networkInfo);

            String legacy = NPStringFog.decode("");
            Object legacyModel = cn.jiguang.i.CommonMethodBus.call(context, legacy, null);
            if (legacyModel instanceof JSONObject) {
                Logger2.verbose(NPStringFog.decode(""),  NPStringFog.decode(""));
                JSONArray items = ((JSONObject) legacyModel).getJSONArray(NPStringFog.decode(""));
                String field1 = "";
                String field2 = "";

                // The first non-empty value for key1 fills field1; every later item is read for
                // key2. A non-empty field2 is put, and a later non-empty one overwrites it. With
                // items [A(key1), B(key2="x"), C(key2="")], field1 comes from A and "x" is put; C
                // sets field2 to "" but adds nothing.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(field1)) {
                        String key1 = NPStringFog.decode("");
                        field1 = item.optString(key1, "");
                        if (!TextUtils.isEmpty(field1)) {
                            deviceJson.put(NPStringFog.decode(""), field1);
                        }
                    } else {
                        String key2 = NPStringFog.decode("");
                        field2 = item.optString(key2, "");
                        if (!TextUtils.isEmpty(field2)) {
                            deviceJson.put(NPStringFog.decode(""), field2);
                        }
                    }
                }
                // The secret key is added only when neither item field produced a value.
                if (TextUtils.isEmpty(field1) && TextUtils.isEmpty(field2)) {
                    String key3 = NPStringFog.decode("");
                    deviceJson.put(key3, info.secretKey);
                }
                String key4 = keyThree;
                String key5 = keyTwo;
                // The "" defaults keep both keys present even when the source lacks them.
                deviceJson.put(key4, ((JSONObject) legacyModel).optString(key4, ""));
                deviceJson.put(key5, ((JSONObject) legacyModel).optString(key5, ""));

                String adId = "";
                try {
                    // getJSONObject throws if the nested object is missing or of another type. In
                    // that case the cached session id is not used, and HostBridge.c() is called
                    // instead.
                    JSONObject identifiers = deviceJson.getJSONObject(NPStringFog.decode(""));
                    adId = identifiers.optString(keyOne, "");
                    if (TextUtils.isEmpty(adId) && !TextUtils.isEmpty(cachedSessionId)) {
                        adId = cachedSessionId;
                    }
                } catch (Throwable ignored) {
                }

                if (TextUtils.isEmpty(adId)) {
                    adId = cn.jiguang.f.HostBridge.c();
                    // Cached even if empty, which lets the check above reuse it on a later
                    // rebuild.
                    cachedSessionId = adId;
                }
                if (!TextUtils.isEmpty(adId)) {
                    deviceJson.put(keyOne, adId);
                }
            }
            try {
                // The cache is written only when the build reaches this point without an
                // exception; a result equal to the decoded constant stores null, so the next call
                // rebuilds.
                cachedJsonText = deviceJson.toString().equals(NPStringFog.decode("")) ? null : deviceJson.toString();
                Logger2.verbose(NPStringFog.decode(""), NPStringFog.decode("") + deviceJson.toString());
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
        }

        return deviceJson;
    }
}
