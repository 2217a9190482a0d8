/*
 * Looks up a device identifier from one of several sources, chosen by a source name read from
 * ValueStore setting 1011. That name is lowercased and compared, in a fixed order, against names
 * decrypted with CipherSettings.key, and the first match picks the fetcher. Most fetchers bind an
 * Android service, wait up to three seconds for the binder its connection object queues, ask a
 * proxy for the value, then unbind. Other fetchers call helper classes directly. Values pass
 * through trimIfValid and only non-empty results go into per-path static caches, so a failed
 * lookup is retried on the next call and any error ends in an empty string.
 */
package cn.jiguang.commons.report;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class DeviceIdentifierHelper {

    /**
     * Turned into text by ByteDecoder inside queryServiceId, where they become the package and the
     * action of its bind intent.
     */
    private static final byte[] packageBytes;
    private static final byte[] actionBytes;

    static {

        packageBytes = new byte[]{};
        actionBytes = new byte[]{};
    }

    /**
     * Public cache for queryFromBoundService, which serves it back while it is non-empty. Other
     * classes can read it.
     */
    public static String cachedId = null;
    /**
     * Each cache below belongs to one lookup path and is written only with a non-empty validated
     * value, so an empty result never sticks and is retried on the next call.
     */
    private static String cachedServiceValue = null;
    private static String cachedOaidValue = null;
    private static String cachedClassValue = null;
    private static String cachedActionValue = null;
    private static String cachedComponentValue = null;
    private static String cachedFallbackValue = null;
    private static String cachedPropertyValue = null;
    private static String cachedSecondaryValue = null;
    private static String cachedTertiaryValue = null;

    /**
     * Blocks the calling thread for at most three seconds. On timeout it logs under the given tag
     * and returns null. Callers treat null as "no value", and they catch the InterruptedException
     * it can throw.
     */
    private static IBinder pollBinder(LinkedBlockingQueue<IBinder> queue, String tag) throws InterruptedException {
        IBinder binder = queue.poll(3, TimeUnit.SECONDS);
        if (binder == null) {
            Logger2.warn(NPStringFog.decode(""), tag + NPStringFog.decode(""));
        }
        return binder;
    }

    /**
     * Returns the cached value if set. Otherwise it binds with the intent built from the decoded
     * byte arrays, reads the value through RemoteInfoFetcher and unbinds in finally. When the bind
     * fails or times out, the result is empty.
     */
    private static String queryServiceId(Context context) {
        if (context == null) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedServiceValue)) {
            return cachedServiceValue;
        }
        BinderQueueConnection connection = new BinderQueueConnection();
        boolean bound = false;
        try {
            Intent intent = new Intent(ByteDecoder.decode(actionBytes));
            intent.setPackage(ByteDecoder.decode(packageBytes));
            // bound is assigned before polling so the finally block unbinds only a connection that
            // was really bound. If bindService throws, bound stays false and nothing is unbound.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                IBinder binder = pollBinder(connection.binderQueue, NPStringFog.decode(""));
                if (binder != null) {
                    RemoteInfoFetcher fetcher = new RemoteInfoFetcher(binder);
                    String value = trimIfValid(fetcher.fetchValue(context));
                    if (!TextUtils.isEmpty(value)) {
                        cachedServiceValue = value;
                    }
                    // Returned even when empty, because trimIfValid has already turned an invalid
                    // reply into an empty string.
                    return value;
                }
            }
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        } finally {
            if (bound) {
                safeUnbind(context, connection);
            }
        }
        return "";
    }

    /**
     * Uses AppContext.get() instead of a passed context and keeps no cache, so every call binds
     * again. The proxy's reply is returned as given, without trimIfValid.
     */
    public static String getIdentifierFromService() {
        String tag = NPStringFog.decode("");
        try {
            String serviceAction = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }

            Intent intent = new Intent(serviceAction);
            String servicePackage = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(servicePackage)) {
                return "";
            }
            intent.setPackage(servicePackage);

            BoundConnection connection = new BoundConnection();

            // The intent's action and package are both decrypted first, and an empty result for
            // either ends the call before any bind is attempted.
            boolean bound = AppContext.get()
                    .bindService(intent, connection, Context.BIND_AUTO_CREATE);

            if (bound) {
                try {
                    // When the connection already reports connected, it returns empty without
                    // polling, and the finally block below still unbinds.
                    if (connection.connected) {
                        Logger2.warn(tag, NPStringFog.decode(""));
                        return "";
                    }
                    // Waits up to three seconds for the service to deliver its binder
                    IBinder binder = pollBinder(connection.binderQueue, tag);
                    if (binder == null) return "";

                    DeviceIdProxy proxy = new DeviceIdProxy(binder);
                    return proxy.readDeviceId();

                } catch (Throwable e) {
                    Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                } finally {
                    // Calls unbindService directly instead of safeUnbind, so an exception thrown
                    // here reaches the outer catch and the result is empty.
                    AppContext.get().unbindService(connection);
                }
            } else {
                Logger2.warn(tag, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
        }

        return "";
    }
    /**
     * Example: "  abc " gives "abc". Null, blank input, or either value that isValidId rejects
     * gives "".
     */
    private static String trimIfValid(String value) {
        return isValidId(value) ? value.trim() : "";
    }

    /**
     * Reached from two branches of getDeviceIdentifier, and it caches its result in cachedId. The
     * first decrypted value becomes the intent's package and the second becomes its action.
     */
    private static String queryFromBoundService(Context context) {
        String tag = NPStringFog.decode("");
        if (context == null) {
            return "";
        }
        try {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            String serviceAction = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }
            String servicePackage = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(servicePackage)) {
                return "";
            }
            Intent intent = new Intent(servicePackage);
            intent.setPackage(serviceAction);
            BinderWaitConnection connection = new BinderWaitConnection();
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    IBinder binder = pollBinder(connection.binderQueue, NPStringFog.decode(""));
                    if (binder != null) {
                        OaidProxy proxy = new OaidProxy(binder);
                        String value = trimIfValid(proxy.readOaid());
                        if (!TextUtils.isEmpty(value)) {
                            cachedId = value;
                        }
                        return value;
                    }
                } catch (Throwable e) {
                    Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                } finally {
                    if (bound) {
                        safeUnbind(context, connection);
                    }
                }
            } else {
                Logger2.warn(tag, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Does the bind-poll-unbind work for both attempts in queryFromIntentActions and stores a
     * non-empty result in cachedActionValue. The action argument is used only in the log message.
     */
    private static String queryFromIntent(Context context, Intent intent, String action) {
        OneShotBinderConnection connection = new OneShotBinderConnection();
        boolean bound = false;
        try {
            // bound is recorded before anything can throw, so finally unbinds only when the bind
            // succeeded.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                IBinder binder = pollBinder(connection.binderQueue, NPStringFog.decode(""));
                if (binder != null) {
                    IdentityProxy proxy = new IdentityProxy(binder);
                    String value = trimIfValid(proxy.queryIdentity(context));
                    if (!TextUtils.isEmpty(value)) {
                        cachedActionValue = value;
                    }
                    return value;
                }
            }
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(action).append(NPStringFog.decode(""))
                    .append(e.getMessage()).toString());
        } finally {
            if (bound) {
                safeUnbind(context, connection);
            }
        }
        return "";
    }

    // Picks the identifier source whose decrypted name matches the configured value
    public static String getDeviceIdentifier(boolean flag) {

        String tag = NPStringFog.decode("");
        try {
            Context context = AppContext.get();
            ValueStore valueStore = ValueStore.getInstance();
            // The flag is passed straight to ValueStore. With no configured name, it returns empty
            // before any decryption.
            String serviceName = valueStore.getString(1011, flag);
            if (TextUtils.isEmpty(serviceName)) return "";
            // Trimming and lowercasing with Locale.ROOT makes the match independent of case and
            // device locale, e.g. " ABC " becomes "abc". The decrypted names are compared with
            // equals, so they only match in lowercase form.
            serviceName = serviceName.trim().toLowerCase(Locale.ROOT);

            String code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            String code2 = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            // The negated test holds only when the decrypted name is non-empty and equals
            // serviceName, so an empty decrypted name never matches. The branches are checked in
            // order and the first match returns.
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromBoundService(context);
            // For this source it tries queryServiceId first and falls back to
            // queryFromBoundService when that gives nothing.
            if (!(TextUtils.isEmpty(code2) || !serviceName.equals(code2))) {
                String serviceId = queryServiceId(context);
                if (!TextUtils.isEmpty(serviceId)) {
                    return serviceId;
                }
                return queryFromBoundService(context);
            }

            code2 = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            // Either of two names leads to the same reflective reader, whose result is validated
            // here because no cache is involved.
            if (!(TextUtils.isEmpty(code2) || !serviceName.equals(code2))
                    || !(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return trimIfValid(ReflectiveReader.readValue(context));

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromDsHelper(context);

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            // Besides the decrypted name, three literal names also choose this path.
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code))
                    || NPStringFog.decode("").equals(serviceName)
                    || NPStringFog.decode("").equals(serviceName)
                    || NPStringFog.decode("").equals(serviceName)) {
                String legacyMethodId = queryFromIntentActions(context);
                // When the intent-based lookup gives nothing, every name in this branch except one
                // literal falls back to queryFromReflection.
                if (TextUtils.isEmpty(legacyMethodId) && !NPStringFog.decode("").equals(serviceName)) {
                    legacyMethodId = queryFromReflection(context);
                }
                return legacyMethodId;
            }

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromClassName(context);

            code2 = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code2) || !serviceName.equals(code2))
                    || !(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromSdk(context);

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromSdkHelper(context);

            code2 = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code2) || !serviceName.equals(code2))
                    || !(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromProviderService(context);

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code)))
                return queryFromComponent(context);

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (!(TextUtils.isEmpty(code) || !serviceName.equals(code))) {
                // ServiceIdFetcher serves this branch and the two below, and each branch keeps its
                // own cache. A value found in one branch is therefore fetched again the first time
                // another branch runs.
                if (TextUtils.isEmpty(cachedPropertyValue)) {
                    String value = trimIfValid(new ServiceIdFetcher(context).fetchId());
                    if (!TextUtils.isEmpty(value)) {
                        cachedPropertyValue = value;
                    }
                }
                return TextUtils.isEmpty(cachedPropertyValue) ? "" : cachedPropertyValue;
            }

            code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            // Trace: if this name matches, control skips to the tertiary cache. If not, a system
            // property is read, and when it is non-empty and equals the literal (ignoring case),
            // control also goes to the tertiary cache. Otherwise the nested checks decide.
            if (TextUtils.isEmpty(code) || !serviceName.equals(code)) {
                String osName = System.getProperty(NPStringFog.decode(""));
                if (TextUtils.isEmpty(osName) || !osName.equalsIgnoreCase(NPStringFog.decode(""))) {
                    code = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
                    // When the second name also fails to match, a system property decides: if it
                    // is empty or equals the literal, the name is logged as unsupported and the
                    // result is empty. If it holds anything else, control falls through to the
                    // secondary cache.
                    if (TextUtils.isEmpty(code) || !serviceName.equals(code)) {
                        osName = System.getProperty(NPStringFog.decode(""));
                        if (TextUtils.isEmpty(osName) || osName.equalsIgnoreCase(NPStringFog.decode(""))) {
                            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(serviceName).toString());
                            return "";
                        }
                    }
                    // Reached when the second name matches, or when it does not but the property
                    // holds a non-empty value other than the literal.
                    if (TextUtils.isEmpty(cachedSecondaryValue)) {
                        String value = trimIfValid(new ServiceIdFetcher(context).fetchId());
                        if (!TextUtils.isEmpty(value)) {
                            cachedSecondaryValue = value;
                        }
                    }
                    return TextUtils.isEmpty(cachedSecondaryValue) ? "" : cachedSecondaryValue;
                }
            }
            // Reached when the first name matches, or when it does not but the first property
            // equals its literal.
            if (TextUtils.isEmpty(cachedTertiaryValue)) {
                String value = trimIfValid(new ServiceIdFetcher(context).fetchId());
                if (!TextUtils.isEmpty(value)) {
                    cachedTertiaryValue = value;
                }
            }
            return TextUtils.isEmpty(cachedTertiaryValue) ? "" : cachedTertiaryValue;

        } catch (Throwable e1) {
            // Any failure in decryption, lookup or a fetcher ends here and yields an empty string.
            ErrorLogger.logError(e1, new StringBuilder(NPStringFog.decode("")), tag);
        }

        return "";
    }

    /**
     * Keeps unbinding from breaking a caller's finally block. Android's unbindService throws
     * IllegalArgumentException for a connection that is not registered, and here that is only
     * logged.
     */
    private static void safeUnbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    /**
     * Trims before testing, so whitespace-only input is rejected: "  " trims to "" and returns
     * false. Two literal values are also rejected after trimming, whatever surrounding spaces they
     * had.
     */
    public static boolean isValidId(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String normalized = value.trim();
        return !TextUtils.isEmpty(normalized)
                && !NPStringFog.decode("").equals(normalized)
                && !NPStringFog.decode("").equals(normalized);
    }

    /**
     * Follows the same pattern as queryFromBoundService, with the first decrypted value as the
     * package and the second as the action. The value is read through IdentityProxy2 without a
     * context and cached in cachedOaidValue.
     */
    private static String queryFromProviderService(Context context) {
        String tag = NPStringFog.decode("");
        try {
            if (!TextUtils.isEmpty(cachedOaidValue)) {
                return cachedOaidValue;
            }
            String serviceAction = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }
            String servicePackage = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(servicePackage)) {
                return "";
            }
            Intent intent = new Intent(servicePackage);
            intent.setPackage(serviceAction);
            BinderQueueConnection2 connection = new BinderQueueConnection2();
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    IBinder binder = pollBinder(connection.binderQueue, NPStringFog.decode(""));
                    if (binder != null) {
                        IdentityProxy2 proxy = new IdentityProxy2(binder);
                        String value = trimIfValid(proxy.queryIdentity());
                        if (!TextUtils.isEmpty(value)) {
                            cachedOaidValue = value;
                        }
                        return value;
                    }
                } catch (Throwable e) {
                    Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                } finally {
                    if (bound) {
                        safeUnbind(context, connection);
                    }
                }
            } else {
                Logger2.warn(tag, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Keeps no cache, so each call asks ProviderIdFetcher again. Exceptions are logged and give an
     * empty result.
     */
    private static String queryFromSdkHelper(Context context) {
        try {
            ProviderIdFetcher fetcher = new ProviderIdFetcher(context);
            return trimIfValid(fetcher.fetchId());
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return "";
    }

    /**
     * Binds an explicit component: the first decrypted value is the package and the second the
     * class name passed to setClassName. A non-empty result is cached in cachedClassValue.
     */
    private static String queryFromClassName(Context context) {
        String tag = NPStringFog.decode("");
        try {
            if (!TextUtils.isEmpty(cachedClassValue)) {
                return cachedClassValue;
            }
            String serviceAction = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }
            String serviceClass = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceClass)) {
                return "";
            }
            Intent intent = new Intent();
            intent.setClassName(serviceAction, serviceClass);
            QueueBinderConnection connection = new QueueBinderConnection();
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    IBinder binder = pollBinder(connection.binderQueue, NPStringFog.decode(""));
                    if (binder != null) {
                        SimpleIdProxy proxy = new SimpleIdProxy(binder);
                        String value = trimIfValid(proxy.getId(context));
                        if (!TextUtils.isEmpty(value)) {
                            cachedClassValue = value;
                        }
                        return value;
                    }
                } catch (Throwable e) {
                    Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                } finally {
                    if (bound) {
                        safeUnbind(context, connection);
                    }
                }
            } else {
                Logger2.warn(tag, NPStringFog.decode(""));
            }
        } catch (Throwable e) {
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Reads the value through the IdManager singleton for this context. There is no local cache
     * and no service binding.
     */
    private static String queryFromSdk(Context context) {
        try {
            IdManager reader = IdManager.getInstance(context);

            return trimIfValid(reader.getId());
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return "";
    }

    /**
     * Needs all three decrypted values before it tries anything. It first binds by package plus
     * action, then by explicit class name with the same action. A non-empty result from either
     * attempt is cached by queryFromIntent.
     */
    private static String queryFromIntentActions(Context context) {
        try {
            if (!TextUtils.isEmpty(cachedActionValue)) {
                return cachedActionValue;
            }
            String serviceAction = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }
            String serviceClass = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceClass)) {
                return "";
            }
            String action = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            Intent intent = new Intent(action);
            intent.setPackage(serviceAction);
            intent.setAction(action);
            // The first attempt relies on the package restriction, which is why an empty result
            // here leads to a second, explicit-class attempt.
            String value = queryFromIntent(context, intent, NPStringFog.decode(""));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            intent = new Intent(action);
            intent.setClassName(serviceAction, serviceClass);
            value = queryFromIntent(context, intent, NPStringFog.decode(""));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Reads through the OaidManager singleton. Like queryFromSdk, it does no caching and reports
     * failure as an empty string.
     */
    private static String queryFromDsHelper(Context context) {
        try {
            OaidManager reader = OaidManager.getInstance(context);
            return trimIfValid(reader.getOaid());
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return "";
    }

    /**
     * The first decrypted value is the action of a base intent. A copy of that intent is then
     * pointed at an explicit ComponentName built from the next two values. Unlike the other bind
     * paths, a failed bind returns empty without a warning.
     */
    private static String queryFromComponent(Context context) {
        String tag = NPStringFog.decode("");
        if (context == null) {
            return "";
        }
        try {
            if (!TextUtils.isEmpty(cachedComponentValue)) {
                return cachedComponentValue;
            }
            String packageName = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            Intent intent = new Intent(packageName);
            String serviceAction = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceAction)) {
                return "";
            }
            String serviceClass = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
            if (TextUtils.isEmpty(serviceClass)) {
                return "";
            }
            ComponentName component = new ComponentName(serviceAction, serviceClass);
            // The copy keeps the action of the base intent and adds the component, so the bind
            // targets both.
            Intent requestIntent = new Intent(intent);
            requestIntent.setComponent(component);
            BinderQueueConnection connection = new BinderQueueConnection();
            boolean bound = context.bindService(requestIntent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    IBinder binder = pollBinder(connection.binderQueue, NPStringFog.decode(""));
                    if (binder != null) {
                        SerialProxy proxy = new SerialProxy(binder);
                        String serialValue = trimIfValid(proxy.readSerial());
                        if (!TextUtils.isEmpty(serialValue)) {
                            cachedComponentValue = serialValue;
                        }
                        return serialValue;
                    }
                } catch (Throwable e) {
                    Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
                } finally {
                    if (bound) {
                        safeUnbind(context, connection);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Fallback for the intent-action branch of getDeviceIdentifier. It uses ServiceIdFetcher with
     * its own cache, cachedFallbackValue, separate from the caches the later branches keep for the
     * same fetcher.
     */
    private static String queryFromReflection(Context context) {
        if (!TextUtils.isEmpty(cachedFallbackValue)) {
            return cachedFallbackValue;
        }
        try {
            ServiceIdFetcher fetcher = new ServiceIdFetcher(context);
            String value = trimIfValid(fetcher.fetchId());
            if (!TextUtils.isEmpty(value)) {
                cachedFallbackValue = value;
            }
            return value;
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return "";
    }
}
