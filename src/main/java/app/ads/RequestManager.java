/*
 * Requests ad results for a given type and hands them back through an AdCallback. init stores the
 * application context and app key in static state shared with CryptoUtil, NetConstants and
 * SecureClient, chooses a network endpoint and starts the client; request then reads that same
 * state. A request fails early when no context is stored or the network type is not supported.
 * Otherwise it returns a cached JSON result that has not expired, applies a per-window request
 * count, and finally sends a ReportSender with a scheduled timeout task and a ComponentFactory as
 * the result callback. queryInfo maps a key to one of several stored values, and the writer and
 * listener overrides have empty bodies.
 */
package app.ads;

import app.media.StringUtils;

import app.core.ComponentFactory;

import tasks.RequestTimeoutTask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.crypto.tink.shaded.protobuf.FixedSizeWriter;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import events.Event;
import events.Listener;
import events.Payload;

import app.net.http.CryptoUtil;
import app.net.http.NetConfig;
import app.net.http.NetConstants;
import app.net.http.ReportSender;
import app.net.http.ResultHandler;
import app.net.http.SecureClient;
import app.net.http.TimeoutConfig;

import adapters.CallbackAdapter;

import org.json.JSONObject;

import data.DataSink;

public class RequestManager implements DataSink, FixedSizeWriter, Listener {
    /**
     * Lazily created singleton; it is volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    public static volatile RequestManager instance;
    public static RequestManager fallback;

    /**
     * The writer methods have empty bodies, so any bytes passed in are dropped.
     */
    @Override
    public void write(byte[] bytes) {}

    @Override
    public void write(byte[] bytes, int offset, int length) {}

    /**
     * Returns at once while no context is stored; otherwise it forces the SecureClient singleton
     * into existence and sends a report through the stored context.
     */
    public static void warmUp() {
        if (CryptoUtil.getContext() == null) {
            System.currentTimeMillis();
            return;
        }
        SecureClient.getInstance();
        Context context = CryptoUtil.getContext();
        if (context != null) {
            CryptoUtil.report(context, NPStringFog.decode(""));
        }
    }

    /**
     * Lowers the key, maps it to an index, then picks the value source for that index; every
     * failure inside the try comes back as text instead of an exception.
     */
    public static String queryInfo() {
        String key = NPStringFog.decode("");
        // Both the CryptoUtil context and the SecureClient context must exist before any lookup is
        // tried.
        if (CryptoUtil.getContext() == null || SecureClient.currentContext() == null) {
            return NPStringFog.decode("");
        }
        try {
            String lowerKey = key.toLowerCase();
            int index;
            // The hash code only narrows the match, because two strings can share one; each case
            // still checks equals and falls back to -1 when it fails.
            switch (lowerKey.hashCode()) {
                case -1705644026:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 11 : -1;
                    break;
                case -1411271163:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 0 : -1;
                    break;
                case -1077289829:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 16 : -1;
                    break;
                case -903629273:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 5 : -1;
                    break;
                case -202146594:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 14 : -1;
                    break;
                case -197617279:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 12 : -1;
                    break;
                case 107902:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 3 : -1;
                    break;
                case 113945:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 6 : -1;
                    break;
                case 3528965:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 4 : -1;
                    break;
                case 93029116:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 1 : -1;
                    break;
                case 448881479:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 9 : -1;
                    break;
                case 667683678:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 10 : -1;
                    break;
                case 781805572:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 15 : -1;
                    break;
                case 909712337:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 2 : -1;
                    break;
                case 1158833181:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 8 : -1;
                    break;
                case 1183900800:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 13 : -1;
                    break;
                case 1285324646:
                    index = lowerKey.equals(NPStringFog.decode("")) ? 7 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Indices that share a body share a source; for example, 0 and 1 both return
            // NetConstants.packageName.
            switch (index) {
                case 0:
                case 1:
                    return NetConstants.packageName;
                case 2:
                    if (SecureClient.currentContext() != null) {
                        return SecureClient.currentContext().getApplicationContext().getPackageName();
                    }
                    // When the current context is null, cases 2 to 6 break out to the final return
                    // below instead of throwing.
                    break;
                case 3:
                case 4:
                case 5:
                    if (SecureClient.currentContext() != null) {
                        // The lowered key is passed on as the name of the value to read for the
                        // current package.
                        return CryptoUtil.getPackageValue(SecureClient.currentContext(),
                                SecureClient.currentContext().getPackageName(), key.toLowerCase());
                    }
                    break;
                case 6:
                    if (SecureClient.currentContext() != null) {
                        boolean debug = NetConstants.debugMode;
                        return NPStringFog.decode("");
                    }
                    break;
                case 7: {
                    boolean debug = NetConstants.debugMode;
                    return NPStringFog.decode("");
                }
                case 8:
                case 9:
                    return NetConstants.appTag;
                case 10: {
                    boolean debug = NetConstants.debugMode;
                    return NPStringFog.decode("");
                }
                case 11: {
                    boolean debug = NetConstants.debugMode;
                    return NPStringFog.decode("");
                }
                case 12:
                    // Indices 12, 13, 14 and 16 read stored slots 0, 1, 2 and 3 in that order.
                    return CryptoUtil.getStoredValue(0);
                case 13:
                    return CryptoUtil.getStoredValue(1);
                case 14:
                    return CryptoUtil.getStoredValue(2);
                case 15:
                    return CryptoUtil.getHostInfo();
                case 16:
                    return CryptoUtil.getStoredValue(3);
                default:
                    // An unmatched key throws here, so the catch below turns it into a message
                    // string.
                    throw new Exception(NPStringFog.decode(""));
            }
        } catch (Exception e) {
            // The result is a fixed prefix followed by the exception's toString, so callers get
            // text rather than a thrown error.
            return new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString();
        }
        // Reached only when one of the context-dependent cases breaks out.
        return NPStringFog.decode("");
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads from both creating one.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, String appKey) {
        // merged is the result of StringUtils.concat on the key with itself and is only tested for
        // emptiness.
        String merged = StringUtils.concat(appKey, appKey);
        if (context != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(merged)) {
            // Once a context has been stored, later calls only log and return, and the shared
            // state set up earlier stays as it is.
            if (CryptoUtil.getContext() != null) {
                CryptoUtil.logMessage(NPStringFog.decode(""));
                return;
            }
            CryptoUtil.stateFlags = 0;
            // Only the application context is kept, and through a WeakReference, so the caller's
            // context is not held; an existing reference is not replaced.
            if (CryptoUtil.appContextRef == null) {
                CryptoUtil.appContextRef = new WeakReference<>(context.getApplicationContext());
            }
            SecureClient client = SecureClient.getInstance();
            Context currentContext = CryptoUtil.getContext();
            // The four shared builders and both counters are reset and refilled; request repeats
            // this same reset before every send.
            CryptoUtil.keyBuilder.setLength(0);
            CryptoUtil.keyBuilder.append(NPStringFog.decode(""));
            CryptoUtil.valueBuilder.setLength(0);
            CryptoUtil.valueBuilder.append(NPStringFog.decode(""));
            CryptoUtil.pathBuilder.setLength(0);
            CryptoUtil.pathBuilder.append(NPStringFog.decode(""));
            CryptoUtil.hostBuilder.setLength(0);
            CryptoUtil.hostBuilder.append(NPStringFog.decode(""));
            CryptoUtil.counterOne = 0;
            CryptoUtil.counterTwo = 0;
            String tag = NPStringFog.decode("");
            try {
                String message;
                // The checks are repeated against the context read back from CryptoUtil rather
                // than the argument.
                if (currentContext != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(merged)) {
                    // Setup runs only while NetConstants.packageName is empty; it is set to appKey
                    // just below, so a later pass logs an error instead.
                    if (TextUtils.isEmpty(NetConstants.packageName)) {
                        NetConstants.appTag = NPStringFog.decode("");
                        if (SecureClient.contextRef == null) {
                            SecureClient.contextRef = new WeakReference<>(currentContext.getApplicationContext());
                        }
                        SecureClient.currentContext();
                        try {
                            // packageName is assigned before the label lookup, so a failing lookup
                            // does not undo it.
                            NetConstants.packageName = appKey;
                            Context appContext = SecureClient.currentContext();
                            ApplicationInfo applicationInfo = appContext.getPackageManager()
                                    .getApplicationInfo(appContext.getPackageName(), 0);
                            // The label is read and discarded; any failure is swallowed by the
                            // empty catch.
                            String applicationLabel = (String) appContext.getPackageManager()
                                    .getApplicationLabel(applicationInfo);
                        } catch (Exception e) {
                        }
                        Context appContext = SecureClient.currentContext();
                        try {
                            ApplicationInfo applicationInfo = appContext.getPackageManager()
                                    .getApplicationInfo(appContext.getPackageName(), 0);
                            String applicationLabel = (String) appContext.getPackageManager()
                                    .getApplicationLabel(applicationInfo);
                        } catch (Exception e) {
                        }
                        boolean debug = NetConstants.debugMode;
                        // The cache is set up and a session id is created before the endpoint is
                        // read; request later refuses to send without that session id.
                        CryptoUtil.initCache(SecureClient.currentContext());
                        NetConfig.generateSessionId();
                        // Use the stored endpoint only when it is one of the known ones
                        String endpoint = new String(CryptoUtil.readBytes(NPStringFog.decode("")));
                        if (endpoint.equalsIgnoreCase(NetConfig.releaseEndpoint)
                                || endpoint.equalsIgnoreCase(NetConfig.testEndpoint)
                                || endpoint.equalsIgnoreCase(NetConfig.defaultEndpoint)
                                || endpoint.equalsIgnoreCase(NetConfig.debugEndpoint)
                                || endpoint.endsWith(NetConfig.endpointSuffix)) {
                            NetConstants.endpoint = endpoint;
                        } else {
                            // Any stored value outside the accepted set falls back to the default
                            // endpoint.
                            NetConstants.endpoint = NetConfig.defaultEndpoint;
                        }
                        // debugMode is switched on after the endpoint is chosen and before the
                        // client is started.
                        NetConstants.debugMode = true;
                        client.init();
                        CryptoUtil.getHostInfo();
                        String brand = Build.BRAND;
                        // The successful path returns here and skips the failure log at the end of
                        // the method.
                        return;
                    }
                    message = NPStringFog.decode("");
                } else {
                    boolean debug = NetConstants.debugMode;
                    message = NPStringFog.decode("");
                }
                // An exception anywhere in the setup is swallowed and falls through to the failure
                // log below.
                Log.e(tag, message);
            } catch (Exception e) {
            }
            CryptoUtil.logMessage(NPStringFog.decode(""));
            return;
        }
        // Reached when the context is null or either key string is empty.
        CryptoUtil.logMessage(NPStringFog.decode(""));
    }

    /**
     * Results come back through callback; errors go through CryptoUtil.notifyError with a code,
     * for example 410004 for an unsupported network and 410025 when the request limit is hit.
     */
    public void request(int timeout, int type, AdCallback callback) {
        Context context = CryptoUtil.getContext();
        String errorPrefix = NPStringFog.decode("");
        String noContext = NPStringFog.decode("");
        if (context == null) {
            // The missing-context text is appended only if the context is still null when the
            // message is built.
            CryptoUtil.notifyError(type, callback, 410021,
                    errorPrefix.concat(CryptoUtil.getContext() != null ? "" : noContext));
            return;
        }
        int networkType = CryptoUtil.getNetworkType(CryptoUtil.getContext());
        // Only network types 0 and 1 go on; any other value ends the request here.
        if (networkType != 0 && networkType != 1) {
            CryptoUtil.notifyError(type, callback, 410004, NPStringFog.decode(""));
            return;
        }
        boolean debug = NetConstants.debugMode;
        SecureClient.getInstance();
        Context appContext = CryptoUtil.getContext();
        String keySuffix = NPStringFog.decode("");
        String keyName = NPStringFog.decode("").concat(keySuffix);
        String cached;
        // Types 2 to 5 are the only ones that build a lookup string; other types use an empty one
        // and are rejected later with 410021.
        if (type != 2 && type != 3 && type != 4 && type != 5) {
            cached = "";
        } else {
            cached = kotlin.collections.unsigned.a_2.l(type, NPStringFog.decode(""));
        }
        try {
            String prefKey = CryptoUtil.buildKey(appContext, cached, 0, keyName);
            // Preferences are read only for a valid key, and a failed read resets cached to empty,
            // which turns off the cache path.
            if (CryptoUtil.isValidKey(prefKey)) {
                try {
                    cached = appContext.getSharedPreferences(NPStringFog.decode(""), 0)
                            .getString(prefKey, "");
                } catch (Exception e) {
                    e.getMessage();
                    cached = "";
                }
            }
        } catch (Exception e) {
        }
        // The cache is used only when the string is non-null, not blank, and differs from the
        // decoded sentinel value.
        boolean hasCache = cached != null && cached.length() != 0 && cached.trim().length() != 0
                && !NPStringFog.decode("").equals(cached) && !cached.equals("");
        String dataKey = NPStringFog.decode("");
        String codeKey = NPStringFog.decode("");
        // Reuse a cached result while it has not expired
        if (hasCache) {
            try {
                JSONObject object = new JSONObject(cached);
                // A parse failure or a missing field lands in the catch, clears stateFlags and
                // goes on to a fresh request.
                int code = object.getInt(codeKey);
                try {
                    object.getInt(NPStringFog.decode(""));
                } catch (Exception e) {
                }
                if (NetConstants.isEnabled(2)) {
                    long expiresAt = object.getJSONObject(dataKey).getLong(NPStringFog.decode(""));
                    // A cached result counts as fresh only with code 100 and more than five
                    // seconds left; for example, expiresAt equal to now plus 4000 ms is fetched
                    // again.
                    if (code == 100 && expiresAt > System.currentTimeMillis() + 5000L) {
                        CryptoUtil.stateFlags = 0;
                        callback.onResult(cached);
                        return;
                    }
                }
            } catch (Exception e) {
                CryptoUtil.stateFlags = 0;
            }
        }
        SecureClient.getInstance();
        Context requestContext = CryptoUtil.getContext();
        SecureClient.getInstance();
        // Limit the number of requests within a ten-minute window
        String countKey = NPStringFog.decode("");
        // The count is raised before the window check, so blocked requests are counted too.
        CryptoUtil.putLong(requestContext, countKey, CryptoUtil.getLong(requestContext, countKey) + 1L);
        String windowKey = NPStringFog.decode("");
        Long windowStart = CryptoUtil.getLong(requestContext, windowKey);
        long currentTimeMillis = System.currentTimeMillis();
        // The window is 600000 ms, ten minutes; the request that opens a new window resets the
        // count to 0 and is not limited.
        if (currentTimeMillis - windowStart > 600000L) {
            CryptoUtil.putLong(requestContext, windowKey, currentTimeMillis);
            CryptoUtil.putLong(requestContext, countKey, 0L);
        } else {
            Long count = CryptoUtil.getLong(requestContext, countKey);
            boolean isOwnPackage = requestContext.getPackageName()
                    .equals(new String(CryptoUtil.readBytes(NPStringFog.decode(""))));
            long requestCount = count;
            // The limit is 500 when the app's package matches the stored name and 50 otherwise;
            // with a limit of 50, the opener plus 49 more pass, and the next raises the count to
            // 50 and is refused.
            if (isOwnPackage ? requestCount >= 500L : requestCount >= 50L) {
                CryptoUtil.notifyError(type, callback, 410025, NPStringFog.decode(""));
                return;
            }
        }
        if (type != 2 && type != 3 && type != 4 && type != 5) {
            CryptoUtil.notifyError(type, callback, 410021, NPStringFog.decode(""));
        } else {
            // Sets the bit with value 4 in the shared stateFlags; init and the cache hit path
            // clear the whole field to 0.
            CryptoUtil.stateFlags |= 4;
            SecureClient.getInstance();
            // The ComponentFactory keeps this manager, the type, the timeout and the callback, and
            // is the handler that receives the result.
            ComponentFactory resultCallback = new ComponentFactory(this, type, timeout, callback);
            // These three values come from init, so a request made before a successful init takes
            // the error branch.
            if (SecureClient.currentContext() != null && !TextUtils.isEmpty(NetConstants.packageName)
                    && !TextUtils.isEmpty(NetConfig.getSessionId())) {
                CryptoUtil.keyBuilder.setLength(0);
                CryptoUtil.keyBuilder.append(NPStringFog.decode(""));
                CryptoUtil.valueBuilder.setLength(0);
                CryptoUtil.valueBuilder.append(NPStringFog.decode(""));
                CryptoUtil.pathBuilder.setLength(0);
                CryptoUtil.pathBuilder.append(NPStringFog.decode(""));
                CryptoUtil.hostBuilder.setLength(0);
                CryptoUtil.hostBuilder.append(NPStringFog.decode(""));
                CryptoUtil.counterOne = 0;
                CryptoUtil.counterTwo = 0;
                // The requested timeout is also stored globally in NetConfig for the send.
                NetConfig.timeout = timeout;
                ReportSender sender = new ReportSender();
                Context senderContext = SecureClient.currentContext();
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                sender.handler = new ResultHandler();
                sender.handler.callback = resultCallback;
                TimeoutConfig config = TimeoutConfig.getInstance();
                // Scale the timeout steps to the requested timeout, never below the defaults
                int maxTimeout = 1800;
                int longTimeout = 1500;
                int mediumTimeout = 1000;
                int shortTimeout = 500;
                if (timeout > 0) {
                    // timeout / 3 is integer division before widening; 9000 gives 3000 and a half
                    // of 1500, so short and medium are 1500 and long and max are 3000, while 3000
                    // leaves the defaults 500, 1000, 1500 and 1800.
                    double third = timeout / 3;
                    int half = (int) (0.5 * third);
                    shortTimeout = Math.max(500, half);
                    mediumTimeout = Math.max(1000, half);
                    int full = (int) (third * 1.0);
                    longTimeout = Math.max(1500, full);
                    maxTimeout = Math.max(1800, full);
                }
                config.shortTimeout = shortTimeout;
                config.mediumTimeout = mediumTimeout;
                config.longTimeout = longTimeout;
                config.maxTimeout = maxTimeout;
                try {
                    // The timeout task is scheduled before send starts; exceptions from either
                    // call are swallowed.
                    sender.scheduler.schedule(new RequestTimeoutTask(sender, type), timeout, TimeUnit.MILLISECONDS);
                    sender.send(senderContext, type);
                } catch (Exception e) {
                }
            } else {
                // The reason joins the prefix with text for each missing piece: context, package
                // name and session id.
                String reason = StringUtils.concat(errorPrefix,
                        cn.jiguang.a.LogHelpers.builderOf((SecureClient.currentContext() != null ? "" : noContext)
                        .concat(TextUtils.isEmpty(NetConstants.packageName) ? NPStringFog.decode("") : ""))
                        .append(TextUtils.isEmpty(NetConfig.getSessionId()) ? NPStringFog.decode("")
                        : "").toString());
                String details = new StringBuilder(NPStringFog.decode("")).append(type)
                        .append(NPStringFog.decode("")).append(reason).toString();
                String message = new StringBuilder(NPStringFog.decode("")).append(details)
                        .toString();
                Log.e(NPStringFog.decode(""), message);
                try {
                    JSONObject object = new JSONObject();
                    // The failure result uses code 1 and an empty data field, and goes through the
                    // same resultCallback as a network result.
                    object.put(codeKey, 1);
                    object.put(NPStringFog.decode(""), reason);
                    object.put(dataKey, "");
                    String infoKey = NPStringFog.decode("");
                    object.put(infoKey, SecureClient.getClientInfo());
                    resultCallback.onResult(object.toString());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void flush() {}

    @Override
    public void onPayload(Payload payload) {}

    @Override
    public void onEvent(Event event) {}

    /**
     * Always returns false, whatever sequence is passed, including null.
     */
    public boolean isEmpty(CharSequence sequence) {
        return false;
    }

    @Override
    public void onCallback(CallbackAdapter adapter) {}

    /**
     * The single-value writes are ignored just like the byte-array writes.
     */
    @Override
    public void writeByte(int value) {}

    @Override
    public void writeInt(int value) {}

    @Override
    public void writeShort(int value) {}
}
