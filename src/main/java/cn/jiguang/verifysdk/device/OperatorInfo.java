/*
 * Finds the device's mobile operator and network type as a two-element string array. It prefers
 * the answer from OperatorManager, falls back to DeviceUtils, and caches the result until
 * DeviceUtils reports a network change. Two static flags set from outside decide in initSdk
 * whether DeviceUtils registers its network callback, and checkOperatorState gives a yes/no
 * reading of the same operator query.
 */
package cn.jiguang.verifysdk.device;

import android.content.Context;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.verifysdk.config.PrefsStore;
import cn.jiguang.verifysdk.operator.OperatorManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class OperatorInfo {
    /**
     * Shared across callers without synchronization; getOperatorInfo hands out this same array
     * instance until it is replaced.
     */
    static String[] cachedOperatorInfo;
    /**
     * Defaults: enabled and not in debug mode, until the setters below change them.
     */
    private static boolean sdkEnabled = true;
    private static boolean debugMode = false;

    public static void setDebugMode(boolean is) {
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + is);
        debugMode = is;
    }

    public static void setSdkEnabled(boolean is) {
        VerifyLog.verbose(NPStringFog.decode(""), NPStringFog.decode("") + is);
        sdkEnabled = is;
    }

    /**
     * Runs a full query when DeviceUtils reports a network change or nothing has been cached yet;
     * otherwise it returns the cached array.
     */
    public static String[] getOperatorInfo(Context context) {
        long t1 = System.currentTimeMillis();
        boolean netchanged = DeviceUtils.consumeNetworkChanged();
        if (netchanged || cachedOperatorInfo == null) {
            long t2 = System.currentTimeMillis();
            cachedOperatorInfo = queryOperatorInfo(context);
        }


        return cachedOperatorInfo;
    }

    public static String[] queryOperatorInfo(Context context) {
        String tag = NPStringFog.decode("");
        String operatorPrefix = NPStringFog.decode("");
        String resultPrefix = NPStringFog.decode("");
        String tmpOperatorText = NPStringFog.decode("");
        String operator = tmpOperatorText;
        int networkType = 0;

        // Worked case: carrier info {"X", "abc"} sets operator to "X", then Integer.valueOf
        // throws. The catch logs the error and skips the fallback, so the result is {"X", "0"}.
        try {
            String[] carrierInfo = queryCarrierInfo(context);
            operator = carrierInfo[0];
            networkType = Integer.valueOf(carrierInfo[1]);
            VerifyLog.verbose(tag, resultPrefix + operator + NPStringFog.decode("") + networkType);
            // Fall back to the device's own operator data when the carrier query gave the placeholder
            if (tmpOperatorText.equals(operator)) {
                operator = DeviceUtils.getOperatorName(context);
                networkType = DeviceUtils.getNetworkClass(context);
                VerifyLog.verbose(tag, operatorPrefix + operator);


            }
        } catch (Throwable t) {
            ErrorLogger.logError(NPStringFog.decode(""), tag, t);
        }

        return new String[]{operator, Integer.toString(networkType)};
    }

    /**
     * Builds the pair from the JSON returned by OperatorManager. It returns the defaults when the
     * manager or the JSON is null or when anything throws.
     */
    private static String[] queryCarrierInfo(Context context) {
        String operator = NPStringFog.decode("");
        String networkType = NPStringFog.decode("");
        String networkTypeKey = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        String resultPrefix = NPStringFog.decode("");

        try {
            OperatorManager manager = OperatorManager.getInstance(context);
            if (manager != null) {
                JSONObject obj = manager.queryOperator(context);
                VerifyLog.debug(tag, resultPrefix + obj);
                if (obj != null) {
                    // optString without a default gives an empty string for a missing key; its
                    // hashCode is 0, which matches no case and keeps the default operator.
                    String result = obj.optString(NPStringFog.decode(""));
                    // A missing network-type key yields the default network type instead.
                    String carrierType = obj.optString(networkTypeKey, networkType);
                    String carrierOperator = operator;
                    // The hash picks a case and the equals check inside confirms it, since
                    // different strings can share a hash; a result matching no case keeps the
                    // default operator.
                    switch (result.hashCode()) {
                        case 49: {

                            if (result.equals(NPStringFog.decode(""))) {
                                carrierOperator = NPStringFog.decode("");
                            }
                            break;
                        }
                        case 50: {
                            if (result.equals(NPStringFog.decode(""))) {
                                carrierOperator = NPStringFog.decode("");
                            }
                            break;
                        }
                        case 51: {
                            if (result.equals(NPStringFog.decode(""))) {
                                carrierOperator = NPStringFog.decode("");
                            }
                            break;
                        }
                        case 52: {
                            if (result.equals(NPStringFog.decode(""))) {
                                carrierOperator = NPStringFog.decode("");
                            }

                            break;
                        }

                    }
                    return new String[]{carrierOperator, carrierType};
                }
            }
        } catch (Throwable t) {

            ErrorLogger.logError(NPStringFog.decode(""), tag, t);

        }

        return new String[]{operator, networkType};
    }

    /**
     * True only when the manager returns JSON whose field equals the expected constant; false when
     * the manager or the JSON is null.
     */
    public static boolean checkOperatorState(Context context) {
        OperatorManager manager = OperatorManager.getInstance(context);
        if (manager != null) {
            JSONObject obj = manager.queryOperator(context);
            VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + obj);
            return obj != null ? obj.optString(NPStringFog.decode("")).equals(NPStringFog.decode("")) : false;
        } else {
            return false;
        }
    }

    public static void notifyOperator(Context context) {
        // Passes an empty phone string to PrefsStore.savePhone.
        PrefsStore.getInstance().savePhone(context, "");
    }

    public static void initSdk(Context context) {
        String statePrefix = NPStringFog.decode("");
        String tag = NPStringFog.decode("");
        try {
            VerifyLog.debug(tag, statePrefix + sdkEnabled + NPStringFog.decode("") + debugMode);
            // Debug mode overrides the brand match: a matched brand without debug only logs. In
            // every other case, registration happens only while sdkEnabled is true. Example: brand
            // matched, debug on and enabled leads to registration.
            if (DeviceUtils.isBrandMatched() && !debugMode) {
                VerifyLog.verbose(tag, NPStringFog.decode(""));
            } else if (sdkEnabled) {
                DeviceUtils.registerNetworkCallback(context);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(NPStringFog.decode(""), tag, e);
        }

    }
}
