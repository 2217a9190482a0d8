/*
 * Fetches a remote collection configuration when the stored fetch time is more than 24 hours old,
 * stores its switches and report limits in preferences, and applies them to crash and ANR
 * monitoring. a(Context) is the entry point. When a fetch is due it calls b(Context, boolean),
 * whose task calls d(Context) to post an AES-encrypted, HMAC-signed request to each shuffled host
 * until one answers with code 0, then decrypts and stores the response. When no fetch is due, the
 * stored flag is loaded into f instead. The fetch task and the stored-flag path both call
 * h(Context), which reads f through a() and the upload flag through b(Context). The static flags
 * f, g and h are AtomicBooleans shared across threads.
 */
package cn.jiguang.ak;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.crypto.HostShuffler;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.media.StringUtils;

public class CollectionConfigFetcher {

    /**
     * First of the two host URLs that d(Context) posts to; the static block puts it and e into i.
     */
    private static final String d  = cn.jiguang.crypto.ByteStringDecoder.decode(new byte[]{});

    private static final String e  = cn.jiguang.crypto.ByteStringDecoder.decode(new byte[]{});

    /**
     * Cached report flag, set from the fetched enabled key or from the stored flagSettingAR value
     * by a() and a(Context); h(Context) enables crash handling only while it is true.
     */
    private static java.util.concurrent.atomic.AtomicBoolean f = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * False while a d(Context) call runs and set true in its finally block, so it is true after
     * every finished fetch; the fetch task reads it through c().
     */
    private static java.util.concurrent.atomic.AtomicBoolean g = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * One-shot guard so that a() reads the stored flag into f only on its first call.
     */
    private static java.util.concurrent.atomic.AtomicBoolean h = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Candidate hosts, shuffled in place by HostShuffler before each fetch and tried in the
     * resulting order.
     */
    private static LinkedList<String> i = new LinkedList<>();

    /**
     * Third argument to both aesCrypt and decryptAes, so the request body and the reply use the
     * same value.
     */
    public static final String a  = cn.jiguang.crypto.ByteStringDecoder.decode(new byte[]{});

    /**
     * Key passed to rsaEncryptBase64 by a(String) to wrap the per-request AES key.
     */
    public static final String b  = cn.jiguang.crypto.ByteStringDecoder.decode(new byte[]{});

    /**
     * 签名算法
     */
    public static final String c  = cn.jiguang.crypto.ByteStringDecoder.decode(new byte[]{});

    /**
     * RSA-encrypts the text with key b and returns the Base64 result, or null after logging any
     * failure; a(HttpRequest, ...) treats null as a reason to abort the request.
     */
    public static String a(String encoded) {
        try {
            return HostRegistry2.rsaEncryptBase64(encoded, b, HostRegistry2.rsaTransform);
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    public static java.lang.Integer b() {
        return null;
    }

    public static AtomicBoolean c() {
        return g;
    }

    public static AtomicBoolean d() {
        return f;
    }

    static {
        // Clearing first leaves the list holding exactly d then e after class initialisation.
        i.clear();
        i.add(d);
        i.add(e);
    }

    /**
     * Stops the ANR monitor; any Throwable is logged and swallowed, so h(Context) still goes on to
     * register the crash handler.
     */
    private static void e() {
        try {
            cn.jiguang.crash.AnrMonitor.stop();
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Schedules a config fetch. The dispatcher gets the stored last-fetch time, a one-day interval
     * and a Runnable that re-enters through a(context, false). When it returns true this method
     * stops there; otherwise it queues a task that fetches, stores each response field and then
     * reapplies crash settings.
     */
    private static void b(final Context context, boolean isNow) {
        long currentTimestamp = System.currentTimeMillis();
        long lastTimestamp = cn.jiguang.store.PreferenceStore.getConfig(context, cn.jiguang.store.Setting.longSettingAQ()).longValue();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
                CollectionConfigFetcher.a(context, false);
            }
        };
        // 24 * 60 * 60 * 1000 ms, one day.
        long interval = 86400000L;
        String taskId = NPStringFog.decode("");
        if (cn.jiguang.v.OperationDispatcher.b_2.a(context, isNow, currentTimestamp, lastTimestamp, interval, taskId, task)) {
            return;
        }
        cn.jiguang.task.BaseTask remote = new cn.jiguang.task.BaseTask() {
            @Override
            public void execute() {
                JSONObject response = CollectionConfigFetcher.d(context);
                // g is false only while some d call is in progress, so this returns early if
                // another fetch started after this one ended.
                if (!CollectionConfigFetcher.c().get()) {
                    return;
                }
                // A null response (no network, no app key, every host skipped, or an exception)
                // leaves all stored values as they were; only the calls after this block still
                // run.
                if (response != null) {
                    // The fetch time is written only on success, so g(Context) treats the next day
                    // as not yet due, while a failed fetch stays due for the next a(Context).
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.longSettingAQ().setDefaultValue(Long.valueOf(System.currentTimeMillis()))});
                    String enabledKey = NPStringFog.decode("");
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingAR().setDefaultValue(Boolean.valueOf(response.optBoolean(enabledKey, false)))});
                    CollectionConfigFetcher.d().set(response.optBoolean(enabledKey, false));
                    cn.jiguang.am.d_2.a().a(context, response.optBoolean(NPStringFog.decode(""), true));
                    boolean isCrashStopped = response.optBoolean(NPStringFog.decode(""), false);
                    // The second key, when present, overrides the first; when absent, the first
                    // key's value (default false) is kept.
                    isCrashStopped = response.optBoolean(NPStringFog.decode(""), isCrashStopped);
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingN().setDefaultValue(Boolean.valueOf(isCrashStopped))});
                    cn.jiguang.ac.RemoteCollectionSwitches.setFirst(context, response.optBoolean(NPStringFog.decode(""), true));
                    cn.jiguang.ac.RemoteCollectionSwitches.setSecond(context, response.optBoolean(NPStringFog.decode(""), true));
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingC().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), false)))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingD().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), false)))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingO().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), true)))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingP().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), true)))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingQ().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), true)))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingR().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), false)))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingS().setDefaultValue(Boolean.valueOf(response.optBoolean(NPStringFog.decode(""), false)))});
                    boolean crashEnabled = response.optBoolean(NPStringFog.decode(""), false);
                    cn.jiguang.at.CrashCollectionConfig.getInstance().setEnabled(crashEnabled);
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.flagSettingCapZ().setDefaultValue(Boolean.valueOf(crashEnabled))});
                    // optLong yields 0 for a missing key; only negative values fall back to
                    // TrafficStats.maxDayCount, so 0 is stored as is. The monthly count below
                    // follows the same rule.
                    long reportDailyMax = response.optLong(NPStringFog.decode(""));
                    reportDailyMax = reportDailyMax < 0 ? cn.jiguang.cache.TrafficStats.maxDayCount : reportDailyMax;
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.longSettingT().setDefaultValue(Long.valueOf(reportDailyMax))});
                    long reportMonthlyMax = response.optLong(NPStringFog.decode(""));
                    reportMonthlyMax = reportMonthlyMax < 0 ? cn.jiguang.cache.TrafficStats.maxMonthCount : reportMonthlyMax;
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.longSettingV().setDefaultValue(Long.valueOf(reportMonthlyMax))});
                    long reportDailyBytesMax = response.optLong(NPStringFog.decode(""));
                    // Byte limits arrive in units multiplied by 1024 * 1024, e.g. 5 becomes
                    // 5242880; zero, negative or missing values use the TrafficStats defaults
                    // instead.
                    reportDailyBytesMax = reportDailyBytesMax > 0 ? reportDailyBytesMax * 1024 * 1024 : cn.jiguang.cache.TrafficStats.maxDayBytes;
                    long reportMonthlyBytesMax = response.optLong(NPStringFog.decode(""));
                    reportMonthlyBytesMax = reportMonthlyBytesMax > 0 ? reportMonthlyBytesMax * 1024 * 1024 : cn.jiguang.cache.TrafficStats.maxMonthBytes;
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.longSettingU().setDefaultValue(Long.valueOf(reportDailyBytesMax))});
                    cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.longSettingW().setDefaultValue(Long.valueOf(reportMonthlyBytesMax))});
                }
                // Runs whether or not the fetch succeeded, so crash handling follows either the
                // new value of f or its previous one.
                CollectionConfigFetcher.f(context);
                cn.jiguang.am.EventBundleHook.onEvent(context, new Bundle());
            }
        };
        cn.jiguang.task.TaskExecutor.execute(NPStringFog.decode(""), remote);
    }

    /**
     * Returns the stored flagSettingD value, which the fetch task writes from the response; a null
     * context falls back to ContextProvider, and false is returned when neither is available.
     */
    public static boolean c(Context ctx) {
        if (ctx == null) {
            ctx = cn.jiguang.crypto.ContextProvider.getContext();
        }
        if (ctx == null) {
            return false;
        }
        boolean isCrashEnabled = cn.jiguang.store.PreferenceStore.getConfig(ctx, cn.jiguang.store.Setting.flagSettingD()).booleanValue();
        String message = new StringBuilder(NPStringFog.decode("")).append(isCrashEnabled).toString();
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), message);
        return isCrashEnabled;
    }

    /**
     * 构建请求并返回请求数据
     */
    public static JSONObject d(Context mContext) {
        String codeKey = NPStringFog.decode("");
        String contentType = NPStringFog.decode("");
        String charsetName = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        // Marks a fetch in progress; the finally block sets it back to true on every exit,
        // including the early returns.
        g.set(false);
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                return null;
            }
            String appKey = cn.jiguang.control.AppConfig.getAppKey(mContext);
            if (TextUtils.isEmpty(appKey)) {
                cn.jiguang.log2.Logger2.warn(tag, NPStringFog.decode(""));
                return null;
            }
            // Shuffling reorders the shared list in place, so host order can differ between
            // fetches.
            HostShuffler.shuffle(mContext, i);
            Iterator<String> iter = i.iterator();
            // Tries hosts in turn: a non-200 status, an empty body, a missing or non-zero code, or
            // an empty encrypted field moves on to the next host, while any exception ends the
            // whole fetch with null.
            while (iter.hasNext()) {
                String url = iter.next();
                JSONObject data = new JSONObject();
                data.put(NPStringFog.decode(""), NPStringFog.decode(""));
                data.put(NPStringFog.decode(""), appKey);
                data.put(NPStringFog.decode(""), cn.jiguang.log.InitManager.versionInfo);
                data.put(NPStringFog.decode(""), Integer.toString(Build.VERSION.SDK_INT));
                String tz = cn.jiguang.aw.AndroidUtils.a().s(mContext);
                data.put(NPStringFog.decode(""), TextUtils.isEmpty(tz) ? "" : tz);
                String dataStr = data.toString();
                cn.jiguang.log2.Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(url).append(NPStringFog.decode("")).append(dataStr).toString());
                byte[] body;
                try {
                    // An encoding failure returns null at once instead of trying the next host,
                    // since the body is the same for every host.
                    body = dataStr.getBytes(charsetName);
                } catch (Throwable e) {
                    cn.jiguang.log2.Logger2.errorForced(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                    return null;
                }
                HttpRequest req = new HttpRequest(url);
                req.setRequestProperty(NPStringFog.decode(""), contentType);
                req.setRequestProperty(NPStringFog.decode(""), contentType);
                req.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
                req.setRequestProperty(NPStringFog.decode(""), appKey);
                // Called before signing; the signature built in a(HttpRequest, ...) covers only
                // the authorization value, timestamp, content type and encrypted body.
                cn.jiguang.y.ConfigRequestHook.beforeSigning(req, mContext);
                req.setRequestProperty(NPStringFog.decode(""), charsetName);
                // A fresh key per host attempt: the hash of a random id, cut to its first 16 hex
                // characters. It encrypts the body, travels RSA-wrapped in the authorization
                // header, and decrypts the reply.
                String key2 = CommonUtils.hashStringToHex(String.valueOf(HostRegistry2.nextRandomId())).substring(0, 16);
                if (!a(req, mContext, body, key2)) {
                    cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode(""));
                    return null;
                }
                HttpResponse res = HttpUtils.httpPost(mContext, req);
                int statusCode = res.getResponseCode();
                cn.jiguang.log2.Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(statusCode).toString());
                String responseData = res.getResponseBody();
                cn.jiguang.log2.Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(responseData).toString());
                if (200 != statusCode || TextUtils.isEmpty(responseData)) {
                    continue;
                }

                JSONObject json = new JSONObject(responseData);
                String encData = json.optString(NPStringFog.decode(""), null);
                // The reply must carry the code key with value 0 and a non-empty encrypted field;
                // a non-integer code makes getInt throw, which ends the fetch through the catch.
                if (!json.has(codeKey) || json.getInt(codeKey) != 0 || TextUtils.isEmpty(encData)) {
                    continue;
                }

                // Uses the same key2 and a as this attempt's request, so only this attempt's key
                // can read the reply.
                byte[] decoded = HostRegistry2.decryptAes(encData, key2, a);

                String res2 = new String(decoded, charsetName);
                cn.jiguang.log2.Logger2.debug(tag, new StringBuilder(NPStringFog.decode("")).append(res2).toString());
                // Invalid JSON here throws and is caught below, so the remaining hosts are not
                // tried.
                return new JSONObject(res2);
            }
        } catch (Throwable e) {
            cn.jiguang.log2.Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        } finally {
            g.set(true);
        }
        // Reached when every host was skipped or an exception was caught.
        return null;
    }

    /**
     * Returns the stored flagSettingC value, with the same context fallback as c(Context);
     * h(Context) uses it to choose between starting and stopping the ANR monitor.
     */
    public static boolean b(Context ctx) {
        if (ctx == null) {
            ctx = cn.jiguang.crypto.ContextProvider.getContext();
        }
        if (ctx == null) {
            return false;
        }
        boolean isUpLoadEnable = cn.jiguang.store.PreferenceStore.getConfig(ctx, cn.jiguang.store.Setting.flagSettingC()).booleanValue();
        String message = new StringBuilder(NPStringFog.decode("")).append(isUpLoadEnable).toString();
        cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), message);
        return isUpLoadEnable;
    }

    /**
     * Forces a fetch: when the last fetch is under a day old, the stored time is reset to 0 so
     * that the g check inside a(Context) sees it as due. Example: a fetch one hour ago gives
     * 3600000 ms, not due; after the reset, now - 0 is far above 86400000, so a(Context) calls
     * b(context, true).
     */
    public static void e(Context context) {
        String tag = NPStringFog.decode("");
        if (context == null) {
            StringBuilder reason = new StringBuilder();
            reason.append(context == null ? NPStringFog.decode("") : NPStringFog.decode(""));
            cn.jiguang.log2.Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(reason.toString()).toString());
            return;
        }
        if (!g(context)) {
            cn.jiguang.store.PreferenceStore.putValues(context, new cn.jiguang.store.Setting[]{cn.jiguang.store.Setting.longSettingAQ().setDefaultValue(Long.valueOf(0L))});
            cn.jiguang.log2.Logger2.debug(tag, NPStringFog.decode(""));
        }
        a(context);
    }

    /**
     * HMAC of data under key with algorithm c, both encoded as UTF-8, returned as lower-case hex;
     * any failure is logged and yields an empty string, which is then sent as the signature.
     */
    public static String a(String key, String data) {
        try {
            Mac mac = Mac.getInstance(c);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), c));
            return CommonUtils.bytesToHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (Throwable e) {
            cn.jiguang.a.LogHelpers.warnFailure(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return "";
    }

    /**
     * Entry point. When a fetch is due it is scheduled with isNow true, and crash settings are
     * applied by the fetch task; otherwise the stored flag is loaded into f and applied at once.
     * The b_2 and TrafficStats initialisation runs in both cases.
     */
    public static void a(Context context) {
        if (g(context)) {
            b(context, true);
        } else {
            boolean isReport = cn.jiguang.store.PreferenceStore.getConfig(context, cn.jiguang.store.Setting.flagSettingAR()).booleanValue();
            f.set(isReport);
            h(context);
            cn.jiguang.am.d_2.a().a(context);
        }
        cn.jiguang.am.b_2.a().a(context);
        cn.jiguang.cache.TrafficStats.getInstance().initialize(true);
    }

    /**
     * Used by the Runnable in b(Context, boolean), which passes isNow false.
     */
    public static void a(Context context, boolean isNow) {
        b(context, isNow);
    }

    /**
     * Loads f from flagSettingAR on the first call only. If no context is available then, h is
     * already set, so later calls return f unchanged until another path writes it.
     */
    public static boolean a() {
        if (h.compareAndSet(false, true)) {
            Context ctx = cn.jiguang.crypto.ContextProvider.getContext();
            if (ctx != null) {
                boolean isCrashStopped = cn.jiguang.store.PreferenceStore.getConfig(ctx, cn.jiguang.store.Setting.flagSettingAR()).booleanValue();
                f.set(isCrashStopped);
                String message = new StringBuilder(NPStringFog.decode("")).append(isCrashStopped).toString();
                cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), message);
            }
        }
        return f.get();
    }

    private static boolean a(HttpRequest req, Context context, byte[] body, String key2) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 30000 ms, i.e. 30 seconds each for connect and read.
        req.setConnectTimeout(30000);
        req.setReadTimeout(30000);
        req.setDoOutPut(true);
        req.setDoInPut(true);
        req.setUseCaches(false);
        req.setHaveRspData(true);
        req.setRspDatazip(true);
        req.setNeedErrorInput(true);

        // Encrypts with the per-request key2. The Base64 text without line breaks is the actual
        // body, so the length header counts its characters, which are all ASCII.
        byte[] encryptedBytes = HostRegistry2.aesCrypt(body, key2, a, true);
        String encryptedBody = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        req.setBody(encryptedBody);
        String contentLength = String.valueOf(encryptedBody.length());
        req.setRequestProperty(NPStringFog.decode(""), contentLength);
        req.setNeedRetryIfHttpsFailed(true);
        req.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        req.setRequestProperty(NPStringFog.decode(""), NPStringFog.decode(""));
        String contentTypeHeader = NPStringFog.decode("");
        String contentType = NPStringFog.decode("");
        req.setRequestProperty(contentTypeHeader, contentType);
        String timestamp = "" + System.currentTimeMillis();
        req.setRequestProperty(NPStringFog.decode(""), timestamp);
        String rawSignData = cn.jiguang.d.CoreHelpers.getAppKey(context);
        // key2 is sent RSA-wrapped; without the wrapped key the request cannot be built, so a
        // failure aborts it and d(Context) returns null.
        final String plainKey = a(key2);
        if (plainKey == null) {
            cn.jiguang.log2.Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return false;
        }
        // The authorization value is the prefix plus Base64 of the app key, a separator and the
        // wrapped key.
        String signData = StringUtils.concat(rawSignData, NPStringFog.decode(""), plainKey);
        String signBase64 = Base64.encodeToString(signData.getBytes(), Base64.NO_WRAP);
        String authBase64 = new StringBuilder(NPStringFog.decode("")).append(signBase64).toString();
        req.setRequestProperty(NPStringFog.decode(""), authBase64);

        // The HMAC key is the hash of the app key plus timestamp. The signed text joins the
        // authorization value, timestamp, content type and body in that order, so none of them may
        // change after this point, which is why signing comes last.
        String partialKey = CommonUtils.hashStringToHex(rawSignData + timestamp);
        String partialSign = authBase64 + timestamp + contentType + encryptedBody;
        String signValue = a(partialKey, partialSign);

        req.setRequestProperty(NPStringFog.decode(""), signValue);
        return true;
    }

    public static void f(Context ctx) {
        h(ctx);
    }

    /**
     * Due check: true when more than 86400000 ms have passed since the stored fetch time. Exactly
     * one day is not enough, a stored 0 counts as due, and a null context gives false.
     */
    private static boolean g(Context context) {
        String tag = NPStringFog.decode("");
        if (context == null) {
            cn.jiguang.log2.Logger2.warn(tag, NPStringFog.decode(""));
            return false;
        }
        long nowTimestamp = System.currentTimeMillis();
        long nextFetchTimestamp = cn.jiguang.store.PreferenceStore.getConfig(context, cn.jiguang.store.Setting.longSettingAQ()).longValue();
        cn.jiguang.log2.Logger2.debug(tag, kotlin.collections.unsigned.a_2.t(nowTimestamp, NPStringFog.decode(""), NPStringFog.decode("")).append(nextFetchTimestamp).toString());
        return nowTimestamp - nextFetchTimestamp > 86400000L;
    }

    /**
     * Enables the crash handler while a() is true. In that case it also starts the ANR monitor
     * when b(context) is true and stops it when false. register runs in every case.
     */
    private static void h(Context context) {
        if (a()) {
            cn.jiguang.crash2.CrashHandler.getInstance().enable(context);
            if (b(context)) {
                cn.jiguang.crash.AnrMonitor.start2(context);
            } else {
                e();
            }
        }
        cn.jiguang.crash2.CrashHandler.getInstance().register();
    }
}
