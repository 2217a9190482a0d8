package cn.jiguang.crypto;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device and environment attributes from AppEnvironment and HostBridge into one
 * JSONObject. It returns null when the context is null or any lookup or put throws.
 */
public class DeviceInfoJson {

    private static String cachedDeviceId = "";
    private static String cachedSecondId = "";

    public static JSONObject buildDeviceInfo(Context ctx) {
        String tag = NPStringFog.decode("");
        if (ctx == null) {
            Logger2.error(tag, NPStringFog.decode(""));
            return null;
        }

        try {
            JSONObject info = new JSONObject();

            String imsi = AppEnvironment.getInstance().getImsi(ctx);
            String userId = cn.jiguang.f.HostBridge.a();
            // Missing IMSI or user id values become empty strings, so these keys are present even
            // when the value is unavailable.
            info.put(NPStringFog.decode(""), TextUtils.isEmpty(imsi) ? "" : imsi);
            info.put(NPStringFog.decode(""), TextUtils.isEmpty(userId) ? "" : userId);
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getBuildInfo(ctx));
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getLanguageCode(ctx));
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getTimeZoneId(ctx));
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getNetworkType(ctx));
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getOsVersion(ctx));
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getKernelVersion(ctx));
            info.put(NPStringFog.decode(""), AppEnvironment.getInstance().getScreenInfo(ctx));

            return info;
        } catch (JSONException je) {
            Logger2.error(tag, NPStringFog.decode("") + je.getMessage());
        } catch (Throwable t) {
            ErrorLogger.logThrowable(t, new StringBuilder(NPStringFog.decode("")), tag);
        }
        return null;
    }

}
