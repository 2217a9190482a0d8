package cn.jiguang.crypto;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

// The device and system values that the reports carry, read from the platform; the process and app helpers are
// aw.AndroidUtils'. A value that can't be read (no permission, no SIM) is empty.
public class AppEnvironment {

    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    // The network type code of the host's device information.
    public static int getNetworkType(Context context) {
        return cn.jiguang.aw.AndroidUtils.c(context);
    }

    // Drops the cached environment values after a change.
    public static void refresh(Context context) {
        cn.jiguang.aw.AndroidUtils.b();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getPhoneNumber(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getNetworkOperator(Context context) {
        try {
            return telephony(context).getNetworkOperator();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getCountry(Context context) {
        try {
            return telephony(context).getNetworkCountryIso();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getSimState(Context context) {
        try {
            return String.valueOf(telephony(context).getSimState());
        } catch (Throwable e) {
            return "";
        }
    }

    public String getRegionCode(Context context) {
        try {
            return telephony(context).getSimOperator();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getCountryCode(Context context) {
        try {
            return telephony(context).getSimCountryIso();
        } catch (Throwable e) {
            return "";
        }
    }

    public String getSystemProperty(Context context, String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return "";
        }
    }

    public String getSystemVersionName(Context context) {
        return Build.VERSION.RELEASE;
    }

    public String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public String getBuildInfo(Context context) {
        return Build.DISPLAY;
    }

    public String getRomVersion(Context context) {
        return Build.VERSION.INCREMENTAL;
    }

    public String getBasebandVersion(Context context) {
        return Build.getRadioVersion();
    }

    public String getKernelVersion(Context context) {
        return System.getProperty("os.version");
    }

    public String getDeviceModelCompat(Context context) {
        return Build.MANUFACTURER + Build.MODEL;
    }

    // The device model, with its brand in front when asked.
    public String getDeviceModelInfo(Context context, boolean withBrand) {
        return withBrand ? Build.BRAND + " " + Build.MODEL : Build.MODEL;
    }

    public String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public String getLanguageCode(Context context) {
        return locale(context).toString();
    }

    public String getTimeZone(Context context) {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public String getTimeZoneId(Context context) {
        return TimeZone.getDefault().getID();
    }

    public String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return getScreenResolution(context) + "*" + metrics.densityDpi;
    }

    private static Locale locale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
    }
}
