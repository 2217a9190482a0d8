/*
 * Fetches a value for an action id, choosing between cached data and a remote call by the id's
 * category. Local calls go straight to RemoteDispatcher. A stored boolean and int pair can stop
 * non-local calls and return null. Otherwise ErrorCodes.categoryOf picks an order. Categories 1
 * and unknown use cache, then restore, then remote. Category 2 uses cache, then getOrFetch, then
 * remote. Categories 3 and 4 use remote first and fall back to the cached entry. Exceptions give
 * null.
 */
package cn.jiguang.commons.report;

import cn.jiguang.log.ErrorLogger;
import com.solretra.zfdcegdky.np.NPStringFog;

public final class ServiceDispatcher {


    public ServiceDispatcher() {
    }

    /**
     * Every branch after the local-call return runs with isLocalCall false, so those paths always
     * pass false on to RemoteDispatcher.
     */
    public final Object dispatch(int actionId, boolean isLocalCall, Object... extraArgs) {
        try {
            SettingsManager.getInstance();
            StringBuilder startLog = new StringBuilder();
            startLog.append(NPStringFog.decode(""));
            startLog.append(actionId);
            startLog.append(NPStringFog.decode(""));
            startLog.append(isLocalCall);
            Logger2.debug(NPStringFog.decode(""), startLog.toString());
            if (isLocalCall) {
                StringBuilder localLog = new StringBuilder();
                localLog.append(NPStringFog.decode(""));
                localLog.append(actionId);
                localLog.append(NPStringFog.decode(""));
                Logger2.debug(NPStringFog.decode(""), localLog.toString());
                RemoteDispatcher dispatcher = RemoteDispatcher.getInstance();
                return dispatcher.invoke(actionId, isLocalCall, extraArgs);
            }
            SettingsManager.getInstance();
            // Only a stored boolean (default true) combined with a stored int equal to 3 stops the
            // call. When the int is unset it defaults to -1, so the call proceeds.
            if (PrefStore.getInstance().getBoolean(NPStringFog.decode(""), true)
                    && PrefStore.getInstance().getInt(NPStringFog.decode(""), -1) == 3) {
                StringBuilder prohibitedLog = new StringBuilder();
                prohibitedLog.append(NPStringFog.decode(""));
                prohibitedLog.append(actionId);
                prohibitedLog.append(NPStringFog.decode(""));
                Logger2.debug(NPStringFog.decode(""), prohibitedLog.toString());
                return null;
            } else {
                int categoryNum = ErrorCodes.categoryOf(actionId);
                StringBuilder categoryLog = new StringBuilder();
                categoryLog.append(NPStringFog.decode(""));
                categoryLog.append(actionId);
                categoryLog.append(NPStringFog.decode(""));
                categoryLog.append(categoryNum);
                Logger2.debug(NPStringFog.decode(""), categoryLog.toString());

                // Category 2 checks results with CompressUtils.isValid directly, so the id-1900
                // string rule in isValidResult does not apply on this path.
                if (categoryNum == 1) {
                    return fetchFromCaches(actionId, isLocalCall, extraArgs);
                } else if (categoryNum == 2) {
                    Object result2 = DataCache.getInstance().getValue(actionId);
                    if (CompressUtils.isValid(result2)) {
                        return result2;
                    } else {
                        Object result3 = DataCache.getInstance().getOrFetch(actionId);
                        if (CompressUtils.isValid(result3)) {
                            return result3;
                        } else {
                            return invokeRemote(actionId, isLocalCall, extraArgs);
                        }
                    }
                } else if (categoryNum == 3 || categoryNum == 4) {
                    return fetchFromStore(actionId, isLocalCall, extraArgs);
                } else {
                    StringBuilder otherLog = new StringBuilder();
                    otherLog.append(NPStringFog.decode(""));
                    otherLog.append(actionId);
                    otherLog.append(NPStringFog.decode(""));
                    otherLog.append(categoryNum);
                    Logger2.warn(NPStringFog.decode(""), otherLog.toString());
                    return fetchFromCaches(actionId, isLocalCall, extraArgs);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e, kotlin.collections.unsigned.a_2.s(actionId, NPStringFog.decode(""), NPStringFog.decode("")), NPStringFog.decode(""));
        }
        return null;
    }

    /**
     * For code 1900 a String result must pass DeviceIdentifierHelper.isValidId; every other code
     * or result type uses CompressUtils.isValid.
     */
    private static boolean isValidResult(int code, Object result) {
        if (code == 1900 && ((result instanceof String))) {
            return DeviceIdentifierHelper.isValidId((String) result);
        }
        return CompressUtils.isValid(result);
    }
    /**
     * Cache-first lookup: the current cached value, then the value DataCache restores, then the
     * remote call, whose result is returned without checking.
     */
    private Object fetchFromCaches(int code, boolean isLocalCall, Object... args) {
        Object result = DataCache.getInstance().getValue(code);
        if (isValidResult(code, result)) {
            return result;
        }
        result = DataCache.getInstance().restore(code);
        if (isValidResult(code, result)) {
            return result;
        }
        return invokeRemote(code, isLocalCall, args);
    }

    /**
     * Remote-first lookup: a valid remote result wins, the cached entry's value is the fallback,
     * and null comes back when both are missing or invalid.
     */
    private Object fetchFromStore(int code, boolean isLocalCall, Object... args) {
        Object result = invokeRemote(code, isLocalCall, args);
        if (CompressUtils.isValid(result)) {
            return result;
        }
        TimedValue model = DataCache.getInstance().getEntry(code);
        if (model != null) {
            Object value = model.getValue();
            if (CompressUtils.isValid(value)) {
                StringBuilder valueLog = new StringBuilder();
                valueLog.append(NPStringFog.decode(""));
                valueLog.append(code);
                valueLog.append(NPStringFog.decode(""));
                Logger2.debug(NPStringFog.decode(""), valueLog.toString());
                return value;
            } else {
                StringBuilder errorLog = new StringBuilder();
                errorLog.append(NPStringFog.decode(""));
                errorLog.append(code);
                errorLog.append(NPStringFog.decode(""));
                Logger2.debug(NPStringFog.decode(""), errorLog.toString());
            }
        } else {
            StringBuilder nullLog = new StringBuilder();
            nullLog.append(NPStringFog.decode(""));
            nullLog.append(code);
            nullLog.append(NPStringFog.decode(""));
            Logger2.debug(NPStringFog.decode(""), nullLog.toString());
        }
        return null;
    }

    /**
     * Shared entry point to RemoteDispatcher for the fallback paths; arguments are passed through
     * unchanged.
     */
    private static Object invokeRemote(int code, boolean isLocalCall, Object... args) {
        RemoteDispatcher dispatcher = RemoteDispatcher.getInstance();
        return dispatcher.invoke(code, isLocalCall, args);
    }
}
