/*
 * CachedValue subclass for the report configuration, cached in PathConstants.tempDir with a
 * lifetime of 86400000 ms. buildParams gathers stored settings and device values into request
 * JSON. buildRequest checks that JSON against the stored settings, signs it and AES-encrypts it
 * into an HttpRequestConfig. parse decrypts a response and maps it into a ReportConfig, and
 * fetchValue supplies built-in defaults. The network hooks and signing return null rather than
 * throw when settings are missing or any step fails.
 */
package cn.jiguang.commons.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存的上报配置类。
 * 构建配置请求的参数与请求，解析服务端返回的加密配置，没有可用配置时使用本地默认值。
 **/
public final class ReportConfigCache extends CachedValue {

    /**
     * Decoded once at class load; init registers both in the base class key list.
     */
    public static final String firstCacheKey = ByteDecoder.decode(new byte[]{});
    public static final String secondCacheKey = ByteDecoder.decode(new byte[]{});

    private ReportConfigCache() {
        // 86400000 ms is 24 hours.
        super(NPStringFog.decode(""), PathConstants.tempDir, 86400000L, NPStringFog.decode(""));
    }

    public ReportConfigCache(byte marker) {
        this();
    }

    /**
     * Decrypts with CipherSettings.defaultKey and requires a status field equal to 0; a missing
     * field reads as -1 and is rejected. It then fills switches, intervals and limits, each with a
     * default when absent. Returns null on empty input, non-zero status, a JSON error or any other
     * Throwable.
     */
    private ReportConfig parseConfig(String information) {
        String enabledFlag = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (TextUtils.isEmpty(information)) {
            Logger2.warn(tag, NPStringFog.decode(""));
            return null;
        }
        try {
            String decrypted = AesCipher.decrypt(information, CipherSettings.defaultKey);
            Logger2.debug(tag, NPStringFog.decode(""));
            JSONObject jSONObject = new JSONObject(decrypted);
            Logger2.debug(tag, NPStringFog.decode("") + jSONObject);
            int intValue = jSONObject.optInt(NPStringFog.decode(""), -1);
            if (intValue != 0) {
                Logger2.warn(tag, NPStringFog.decode("") + intValue);
                return null;
            }
            ReportConfig reportConfig = new ReportConfig();
            Logger2.debug(tag, NPStringFog.decode(""));
            reportConfig.setWhiteList(jSONObject.optString(NPStringFog.decode(""), ""));
            reportConfig.setBlackList(jSONObject.optString(NPStringFog.decode(""), ""));
            String optString = jSONObject.optString(NPStringFog.decode(""), NPStringFog.decode(""));
            String secondLogSeparator = NPStringFog.decode("");
            String firstLogSeparator = NPStringFog.decode("");
            String splitSeparator = NPStringFog.decode("");
            // The switch string must split into at least three parts; a part counts as on only
            // when it equals enabledFlag, and fewer parts leave all three switches unset.
            if (!TextUtils.isEmpty(optString)) {
                String[] rpSwitch = optString.split(splitSeparator);
                if (rpSwitch.length >= 3) {
                    boolean useLocal = rpSwitch[0].equals(enabledFlag);
                    boolean useSystem = rpSwitch[1].equals(enabledFlag);
                    boolean reportSwitch = rpSwitch[2].equals(enabledFlag);
                    reportConfig.setSwitch(NPStringFog.decode(""), useLocal);
                    reportConfig.setSwitch(NPStringFog.decode(""), useSystem);
                    reportConfig.setSwitch(NPStringFog.decode(""), reportSwitch);
                    Logger2.debug(tag, NPStringFog.decode("") + useLocal + firstLogSeparator + useSystem + secondLogSeparator + reportSwitch);
                }
            }
            long optLong = jSONObject.optLong(NPStringFog.decode(""), 3600L);
            // Seconds to milliseconds; the default 3600 s becomes 3600000 ms.
            reportConfig.setInterval(NPStringFog.decode(""), optLong * 1000);
            Logger2.debug(tag, NPStringFog.decode("") + optLong + NPStringFog.decode(""));
            String optString2 = jSONObject.optString(NPStringFog.decode(""), NPStringFog.decode(""));
            if (!TextUtils.isEmpty(optString2)) {
                String[] command = optString2.split(splitSeparator);
                if (command.length >= 3) {
                    // A non-numeric part makes Long.parseLong throw; the Throwable branch catches
                    // it and the whole config is discarded. Example: parts 60, 120 and 300 become
                    // 60000, 120000 and 300000 ms.
                    long reportInterval = Long.parseLong(command[0]);
                    long logInterval = Long.parseLong(command[1]);
                    long effectInterval = Long.parseLong(command[2]);
                    reportConfig.setInterval(NPStringFog.decode(""), reportInterval * 1000);
                    reportConfig.setInterval(NPStringFog.decode(""), logInterval * 1000);
                    reportConfig.setInterval(NPStringFog.decode(""), effectInterval * 1000);
                    Logger2.debug(tag, NPStringFog.decode("") + reportInterval + firstLogSeparator + logInterval + secondLogSeparator + effectInterval);
                }
            }
            // Defaults -90, 20 and 30 match the limits fetchValue sets.
            int optInt = jSONObject.optInt(NPStringFog.decode(""), -90);
            int optInt2 = jSONObject.optInt(NPStringFog.decode(""), 20);
            int optInt3 = jSONObject.optInt(NPStringFog.decode(""), 30);
            reportConfig.setLimit(NPStringFog.decode(""), optInt);
            reportConfig.setLimit(NPStringFog.decode(""), optInt2);
            reportConfig.setLimit(NPStringFog.decode(""), optInt3);
            Logger2.debug(tag, NPStringFog.decode("") + optInt + NPStringFog.decode("") + optInt2 + NPStringFog.decode("") + optInt3);
            // Default 240 s becomes 240000 ms, and the default limit 800 matches fetchValue.
            long optLong2 = jSONObject.optLong(NPStringFog.decode(""), 240L);
            int optInt4 = jSONObject.optInt(NPStringFog.decode(""), 800);
            reportConfig.setInterval(NPStringFog.decode(""), optLong2 * 1000);
            reportConfig.setLimit(NPStringFog.decode(""), optInt4);
            Logger2.debug(tag, NPStringFog.decode("") + optLong2 + NPStringFog.decode("") + optInt4);
            Logger2.debug(tag, NPStringFog.decode(""));
            return reportConfig;
        } catch (JSONException e) {
            Logger2.error(tag, NPStringFog.decode("") + e.getMessage());
            return null;
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), tag);
            return null;
        }
    }

    @Override
    public final Object parse(String content) {
        return parseConfig(content);
    }

    /**
     * Builds a request only when the stored settings are valid and SettingsManager.isSame accepts
     * the params' key and time against the stored ones. Params built before the settings changed
     * are therefore refused. The signature is computed over the plaintext JSON, while the body is
     * that JSON AES-encrypted. Returns null on null input, failed checks, an empty signature or
     * any Throwable.
     */
    @Override
    public final HttpRequestConfig buildRequest(String url, JSONObject jSONObject) {
        String sharedHeaderValue = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        if (jSONObject == null) {
            return null;
        }

        try {
            final SettingsManager manager = SettingsManager.getInstance();
            String e = SettingsManager.getStoredKey();
            long time = manager.getTime();
            String kCache = SettingsManager.getStoredCredential();
            String str = SettingsManager.getStoredSecret();
            // A missing key reads as "" and a missing time as 0, which lets isSame compare them.
            String requestKey = jSONObject.optString(NPStringFog.decode(""), "");
            long requestTime = jSONObject.optLong(NPStringFog.decode(""), 0L);
            if (isSettingsValid(e, time, kCache, str) && SettingsManager.isSame(e, time, requestKey, requestTime)) {
                String jSONObject2 = jSONObject.toString();
                String signature = encodeSignature(time, str, jSONObject2);
                if (TextUtils.isEmpty(signature)) {
                    return null;
                }

                HttpRequestConfig request = new HttpRequestConfig(url);
                // The same value is sent in two headers.
                request.putHeader(NPStringFog.decode(""), sharedHeaderValue);
                request.putHeader(NPStringFog.decode(""), sharedHeaderValue);
                request.putHeader(NPStringFog.decode(""), NPStringFog.decode(""));
                request.putHeader(NPStringFog.decode(""), e);
                request.putHeader(NPStringFog.decode(""), signature);
                request.putHeader(NPStringFog.decode(""), NPStringFog.decode(""));
                request.putHeader(NPStringFog.decode(""), SettingsManager.encodeLong(time));
                request.setBodyText(AesCipher.encrypt(jSONObject2, CipherSettings.defaultKey));
                Logger2.debug(tag, NPStringFog.decode(""));
                return request;
            }
            Logger2.warn(tag, NPStringFog.decode(""));
            return null;
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), tag);
            return null;
        }
    }

    /**
     * Returns null unless the key, credential and secret are non-empty and the server time is
     * positive; otherwise it fills a new object with stored, device and clock values.
     */
    @Override
    public final JSONObject buildParams() {
        String tag = NPStringFog.decode("");
        try {
            SettingsManager settingsManager = SettingsManager.getInstance();
            String kValue = SettingsManager.getStoredKey();
            long serverTime = settingsManager.getTime();
            if (!isSettingsValid(kValue, serverTime, SettingsManager.getStoredCredential(), SettingsManager.getStoredSecret())) {
                Logger2.warn(tag, NPStringFog.decode(""));
                return null;
            }
            JSONObject params = new JSONObject();
            params.put(NPStringFog.decode(""), kValue);
            params.put(NPStringFog.decode(""), serverTime);
            params.put(NPStringFog.decode(""), NPStringFog.decode(""));
            params.put(NPStringFog.decode(""), ActionGate.getInstance().isEnabled(1502));
            params.put(NPStringFog.decode(""), ValueStore.getInstance().getString(1019, true));
            params.put(NPStringFog.decode(""), ValueStore.getInstance().getString(1011, false));
            params.put(NPStringFog.decode(""), ValueStore.getInstance().getString(1013, false));
            params.put(NPStringFog.decode(""), Integer.valueOf(Build.VERSION.SDK_INT));
            params.put(NPStringFog.decode(""), System.currentTimeMillis());
            params.put(NPStringFog.decode(""), 0);
            params.put(NPStringFog.decode(""), SettingsManager.getStoredLong());
            Logger2.debug(tag, NPStringFog.decode(""));
            return params;
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), tag);
            return null;
        }
    }

    /** 签名：时间 + 分隔符 + 摘要，经 Base64 编码后加前缀 */
    private static String encodeSignature(long j, String str, String str2) {
        String tag = NPStringFog.decode("");
        try {
            // Requires a positive time, a non-empty secret and a non-empty body.
            if (j > 0 && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                // Two-step digest: first the body, then the time string joined with the digests of
                // the secret and the body. Example: time 5 digests "5" + digest(secret) +
                // digest(body).
                String first = DigestUtils.firstDigestHexOfString(str2);
                String first2 = DigestUtils.firstDigestHexOfString(j + DigestUtils.firstDigestHexOfString(str) + first);
                if (TextUtils.isEmpty(first2)) {
                    Logger2.warn(tag, NPStringFog.decode(""));
                    return null;
                }

                String str3 = j + NPStringFog.decode("") + first2;
                // Flags 10 are Base64.NO_WRAP (2) plus URL_SAFE (8); getBytes uses the platform
                // default charset.
                return NPStringFog.decode("") + Base64.encodeToString(str3.getBytes(), 10);
            }
            Logger2.warn(tag, NPStringFog.decode(""));
            return null;
        } catch (Throwable th) {
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), tag);
            return null;
        }
    }


    @Override
    public final void init() {
        // Clearing first means repeated init calls still leave exactly the two keys.
        keys.clear();
        keys.add(firstCacheKey);
        keys.add(secondCacheKey);
    }

    @Override
    public final boolean isValid(Object value) {
        // Any non-null ReportConfig counts as valid; its contents are not checked.
        ReportConfig cache = (ReportConfig) value;
        return cache != null;
    }

    @Override
    public final Object fetchValue() {
        // Defaults turn all three switches on. Intervals are in ms: 3600000 is one hour, 240000 is
        // four minutes, and 800000 is used twice.
        ReportConfig reportConfig = new ReportConfig();
        reportConfig.setSwitch(NPStringFog.decode(""), true);
        reportConfig.setSwitch(NPStringFog.decode(""), true);
        reportConfig.setSwitch(NPStringFog.decode(""), true);
        reportConfig.setInterval(NPStringFog.decode(""), 3600000L);
        reportConfig.setInterval(NPStringFog.decode(""), 240000L);
        reportConfig.setInterval(NPStringFog.decode(""), 800000L);
        reportConfig.setInterval(NPStringFog.decode(""), 800000L);
        reportConfig.setLimit(NPStringFog.decode(""), -90);
        reportConfig.setLimit(NPStringFog.decode(""), 20);
        reportConfig.setLimit(NPStringFog.decode(""), 30);
        reportConfig.setLimit(NPStringFog.decode(""), 800);
        return reportConfig;
    }

    /**
     * Arguments are key, server time, credential and secret; all three strings must be non-empty
     * and the time positive.
     */
    private static boolean isSettingsValid(String e, long f, String str, String str2) {
        return !(TextUtils.isEmpty(e) || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) ||
                f <= 0);
    }

    public static ReportConfigCache getInstance() {
        // Delegates to a holder class for the shared instance.
        return ReportConfigCacheHolder.get();
    }
}
