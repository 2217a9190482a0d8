package cn.jiguang.verifysdk.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.BufferedReader;
import java.io.FileReader;

// Device and network state used by the verification flows.
public class DeviceUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // true when some network is connected; with mobileOnly, only a connected mobile network counts
    public static boolean isNetworkAvailable(Context context, boolean mobileOnly) {
        return mobileOnly ? isMobileConnected(context) : isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    // true when the active connection is the mobile (cellular) network
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    // whether the device is of the one maker that the SDK treats apart (the name is hidden)
    public static boolean isBrandMatched() {
        return NPStringFog.decode("").equalsIgnoreCase(Build.MANUFACTURER);
    }

    // SIM slot of the default data subscription, -1 when there is none or it can't be read; the flag is unused
    public static Integer getDefaultSimSlot(Context context, boolean flag) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
            return info == null ? -1 : info.getSimSlotIndex();
        } catch (Throwable t) {
            return -1;
        }
    }

    // subscription id of the SIM in the slot, -1 when there is none or it can't be read
    public static int getSimSlot(Context context, Integer slot) {
        if (slot == null || slot < 0) {
            return -1;
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
            return info == null ? -1 : info.getSubscriptionId();
        } catch (Throwable t) {
            return -1;
        }
    }

    // the package's info, null when it is not installed
    public static PackageInfo getPackageInfoSafe(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // digest of the app's first signing certificate
    public static String getAppSignatureHash(Context context) {
        PackageInfo info = getPackageInfoSafe(context, context.getPackageName(), PackageManager.GET_SIGNATURES);
        return HashUtil.digestChars(info.signatures[0].toCharsString());
    }

    // class of the mobile data network: 0 unknown, 1 2G, 2 3G, 3 4G, 4 5G (the platform's network classes)
    public static int getNetworkClass(Context context) {
        int type;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (Throwable t) {
            return 0;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 0;
        }
    }

    private static volatile boolean networkChanged;

    // Watches the default network; each change marks the operator info to be read again.
    public static void registerNetworkCallback(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    networkChanged = true;
                }

                @Override
                public void onLost(Network network) {
                    networkChanged = true;
                }
            });
        }
    }

    // Whether the network changed since the last call.
    public static boolean consumeNetworkChanged() {
        boolean changed = networkChanged;
        networkChanged = false;
        return changed;
    }

    // The SIM's operator (MCC and MNC), "" when there is none.
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    // Whether a failed login is the mobile network's: no mobile connection is up.
    public static boolean isSupported(Context context) {
        return !isMobileConnected(context);
    }

    // Whether the activity is declared in the app's manifest.
    public static boolean isActivityAvailable(Context context, Class<?> activity) {
        return new Intent(context, activity).resolveActivityInfo(context.getPackageManager(), 0) != null;
    }

    // The content of the device file whose path is hidden, "" when it can't be read.
    public static String readFileContent() {
        try (BufferedReader reader = new BufferedReader(new FileReader(NPStringFog.decode("")))) {
            return reader.readLine();
        } catch (Throwable t) {
            return "";
        }
    }
}
