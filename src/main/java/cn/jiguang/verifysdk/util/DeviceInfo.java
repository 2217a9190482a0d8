/*
 * Gathers app and device attributes into a lazily created singleton and turns them into JSON. init
 * fills the fields once: it loads or creates a UUID stored through SpUtils, then reads the app
 * label, version, manifest meta-data and a digest of the signing certificate. It also reads OS
 * version, model, a device id and screen size, some of them only when AbstractVerifyManager
 * switches allow. toJson then writes each non-empty string field, plus the three int fields, under
 * decoded keys.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.verifysdk.device.DeviceUtils;
import cn.jiguang.verifysdk.device.HashUtil;
import cn.jiguang.verifysdk.device.VerifyLog;
import cn.jiguang.verifysdk.impl.AbstractVerifyManager;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private static DeviceInfo instance;
    private String extraInfo;

    private int screenWidth;
    private int screenHeight;

    private String otherInfo;

    private int versionCode;
    private String versionName;

    private String uuid;

    /**
     * Set true only as the last step of init. If init throws before then, the flag stays false and
     * the next call runs init again.
     */
    private transient boolean initialized;

    private String appName;
    private String appKey;
    private String channel;
    private String signatureHash;
    private String packageName;

    private String osVersion;
    private String model;
    private String deviceId;
    private String device;

    /**
     * Logs the error and returns null if the package manager cannot find this app's own package.
     */
    private static ApplicationInfo loadApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return applicationInfo;
    }


    /**
     * Fields that are null or empty are left out. A JSONException stops the remaining puts, but
     * the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject attrJSONObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(appName)) {
                attrJSONObject.put(NPStringFog.decode(""), appName);
            }

            if (!TextUtils.isEmpty(packageName)) {
                attrJSONObject.put(NPStringFog.decode(""), packageName);
            }

            if (!TextUtils.isEmpty(appKey)) {
                attrJSONObject.put(NPStringFog.decode(""), appKey);
            }

            if (!TextUtils.isEmpty(signatureHash)) {
                attrJSONObject.put(NPStringFog.decode(""), signatureHash);
            }

            if (!TextUtils.isEmpty(osVersion)) {
                attrJSONObject.put(NPStringFog.decode(""), osVersion);
            }

            if (!TextUtils.isEmpty(model)) {
                attrJSONObject.put(NPStringFog.decode(""), model);
            }

            if (!TextUtils.isEmpty(deviceId)) {
                attrJSONObject.put(NPStringFog.decode(""), deviceId);
            }

            if (!TextUtils.isEmpty(device)) {
                attrJSONObject.put(NPStringFog.decode(""), device);
            }

            if (!TextUtils.isEmpty(channel)) {
                attrJSONObject.put(NPStringFog.decode(""), channel);
            }

            if (!TextUtils.isEmpty(extraInfo)) {
                attrJSONObject.put(NPStringFog.decode(""), extraInfo);
            }

            if (!TextUtils.isEmpty(otherInfo)) {
                attrJSONObject.put(NPStringFog.decode(""), otherInfo);
            }

            if (!TextUtils.isEmpty(versionName)) {
                attrJSONObject.put(NPStringFog.decode(""), versionName);
            }

            if (!TextUtils.isEmpty(uuid)) {
                attrJSONObject.put(NPStringFog.decode(""), uuid);
            }

            // The int fields are always written and are 0 when init never set them.
            attrJSONObject.put(NPStringFog.decode(""), screenWidth);
            attrJSONObject.put(NPStringFog.decode(""), screenHeight);
            attrJSONObject.put(NPStringFog.decode(""), versionCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return attrJSONObject;
    }

    /**
     * Creates the instance on first call; the null check has no synchronization.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }

        return instance;
    }

    /**
     * Returns true only when the manifest meta-data holds a non-empty app key of exactly 24
     * characters; the channel is optional. If the key has the wrong length it stays in appKey as
     * read, so toJson will include it.
     */
    private boolean loadMetaData(Context context) {
        String TAG = NPStringFog.decode("");
        try {
            ApplicationInfo applicationInfo =  context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                Log.d(TAG, NPStringFog.decode(""));
                return false;
            }
            BaseBundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                Log.d(TAG, NPStringFog.decode(""));
                return false;
            }

            appKey = metaData.getString(NPStringFog.decode(""));
            if (TextUtils.isEmpty(appKey)) {
                Log.e(TAG, NPStringFog.decode(""));
                return false;
            } else {
                if (appKey.length() != 24) {
                    Log.e(TAG, NPStringFog.decode("") + appKey + NPStringFog.decode(""));
                    return false;
                }
                // For example, a 24-character key passes the check and is lowercased with the
                // default locale.
                appKey = appKey.toLowerCase(Locale.getDefault());
            }

            // stripSpecialChars turns a missing value into "", so toJson then leaves the channel
            // out.
            channel = stripSpecialChars(metaData.getString(NPStringFog.decode("")));
            if (TextUtils.isEmpty(channel)) {
                Log.d(TAG, NPStringFog.decode(""));
            } else {
                Log.d(TAG, NPStringFog.decode("") + channel);
            }

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, NPStringFog.decode(""), e);

        }
        // Reached only after NameNotFoundException.
        return false;
    }


    /**
     * Removes every match of a decoded regular expression. Null or empty input gives "", and the
     * pattern is compiled again on each call.
     */
    public static String stripSpecialChars(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        Pattern pattern = Pattern.compile(NPStringFog.decode(""));
        Matcher matcher = pattern.matcher(source);

        return matcher.replaceAll("");
    }

    private DeviceInfo() {

    }


    /**
     * Returns the first signature as a char string. Any exception, such as null package info or an
     * empty array, gives null.
     */
    private String getSignature(Context context) {
        try {
            Signature[] signatures = DeviceUtils.getPackageInfoSafe(context, context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * versionName is cut to 30 characters; for example, a 35-character name keeps its first 30. A
     * null versionName throws on length(), which is caught, and the versionCode already assigned
     * is kept.
     */
    private void loadVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = DeviceUtils.getPackageInfoSafe(context, context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            if (versionName.length() > 30) {
                versionName = versionName.substring(0, 30);
            }
        } catch (Exception e) {
            Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
        }


    }

    public void init(Context context) {
        // Once initialized, later calls do nothing, even with a different context.
        if (initialized) return;

        String UUID_KEY = NPStringFog.decode("");

        // The UUID is read with "" as the default. A new one is generated and stored only when
        // none is stored, so it stays the same across launches for as long as the preferences
        // survive.
        uuid = (String) SpUtils.get(context, UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.put(context, UUID_KEY, uuid);
        }

        ApplicationInfo applicationInfo = loadApplicationInfo(context);
        if (applicationInfo != null) {
            appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        }
        loadVersionInfo(context);
        // The boolean result is ignored. On failure, appKey and channel keep whatever was assigned
        // before the failing check.
        loadMetaData(context);
        String hash = getSignature(context);
        if (!TextUtils.isEmpty(hash)) {
            // The digest is skipped when getSignature returns null or empty.
            signatureHash = HashUtil.digestChars(hash);
        }


        packageName = context.getPackageName();

        // The full release string plus the SDK level is used only when switch 1014 is enabled and
        // 3004 is authorized. Otherwise a decoded prefix is joined to the SDK level alone.
        if (AbstractVerifyManager.getInstance().isEnabled(1014) && AbstractVerifyManager.getInstance().isAuthorized(3004)) {
            osVersion = android.os.Build.VERSION.RELEASE + NPStringFog.decode("") + android.os.Build.VERSION.SDK_INT;
        } else {
            osVersion = NPStringFog.decode("") + android.os.Build.VERSION.SDK_INT;
        }
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + osVersion);

        // When not allowed, model stays null: the debug line logs null, and toJson leaves it out.
        if (AbstractVerifyManager.getInstance().isEnabled(1013) && AbstractVerifyManager.getInstance().isAuthorized(3003)) {
            model = android.os.Build.MODEL;
        }
        VerifyLog.debug(NPStringFog.decode(""), NPStringFog.decode("") + model);
        // Read through ReflectionHelper; the second decoded argument is what comes back if the
        // lookup fails.
        deviceId = ReflectionHelper.invokeStringMethod(context, NPStringFog.decode(""), NPStringFog.decode(""));
        device = android.os.Build.DEVICE;

        // Turns null into "", which toJson still leaves out.
        if (TextUtils.isEmpty(extraInfo)) {
            extraInfo = "";
        }

        // Screen size is read only under switch 2012; otherwise both values stay 0 in the JSON.
        if (AbstractVerifyManager.getInstance().isEnabled(2012)) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }
        }

        initialized = true;
    }
}
