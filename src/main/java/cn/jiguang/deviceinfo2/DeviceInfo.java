/*
 * Gathers device, build, battery, memory, storage, locale and network details into org.json
 * objects for callers elsewhere in the program. Each public getter builds a fresh JSONObject from
 * Build fields, the Context, AppEnvironment and other helper classes, and returns null if a
 * JSONException is thrown. The private helpers each read one source (a StatFs, the battery Intent,
 * MemoryInfo, display metrics) and return a boxed value, or null on failure. Because
 * JSONObject.put with a null value stores no mapping, a failed reading drops its key instead of
 * aborting the whole object. The class holds no fields, so calls share no state and may come in
 * any order.
 */
package cn.jiguang.deviceinfo2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import cn.jiguang.control.AppConfig;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.crypto.PackageUtils;
import cn.jiguang.crypto.ReceiverUtils;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.uuid.ConnectionKey;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Builds a StatFs for a second external files directory, one other than the given file's. It
     * returns null, after logging, when AndroidUtils.d() is false or when pickOtherStorageDir
     * finds no candidate.
     */
    private static StatFs createStatFs(File file, Context context) {
        String tag = NPStringFog.decode("");
        String desc = NPStringFog.decode("");
        if (!cn.jiguang.aw.AndroidUtils.d()) {
            Logger2.debug(tag, desc);
            return null;
        }
        File subDir = pickOtherStorageDir(file, context);
        if (subDir == null) {
            desc = NPStringFog.decode("");
            Logger2.debug(tag, desc);
            return null;
        }
        return new StatFs(subDir.getPath());

    }

    /**
     * The long and int pairs below wrap the same StatFs readings; the byte-count helpers use only
     * the long forms.
     */
    private static long statBlockSize(StatFs statFs) {
        return statFs.getBlockSizeLong();
    }

    private static int statBlockSizeInt(StatFs statFs) {
        return statFs.getBlockSize();
    }

    private static long statBlockCount(StatFs statFs) {
        return statFs.getBlockCountLong();
    }

    private static int statBlockCountInt(StatFs statFs) {
        return statFs.getBlockCount();
    }

    private static long statFreeBlocks(StatFs statFs) {
        return statFs.getAvailableBlocksLong();
    }

    private static int statFreeBlocksInt(StatFs statFs) {
        return statFs.getAvailableBlocks();
    }

    /**
     * Maps the current Configuration orientation through ConnectionKey.fromOrientation. It returns
     * null both when no mapping exists and when reading the configuration throws.
     */
    private static ConnectionKey.OrientationInfo orientationInfo(Context context) {
        String tag = NPStringFog.decode("");
        String desc = NPStringFog.decode("");
        ConnectionKey.OrientationInfo result = null;
        try {
            result = ConnectionKey.fromOrientation(context.getResources().getConfiguration().orientation);
            if (result != null) {
                return result;
            }
            desc = NPStringFog.decode("");
            Logger2.debug(tag, desc);
            return null;
        } catch (Exception e) {
            desc = NPStringFog.decode("");
            Logger2.error(tag, desc, e);
            return result;
        }
    }

    // Combines build properties and device strings to detect an emulator
    private static Boolean isSimulator(Context context) {
        String tag = NPStringFog.decode("");
        String desc = NPStringFog.decode("");
        boolean emulator;
        try {
            // The tag string is reused here as the prefix to test, and both BRAND and DEVICE must
            // start with it for this first check to pass.
            emulator = Build.BRAND.startsWith(tag) && Build.DEVICE.startsWith(tag);
            if (!emulator) {
                String fingerprint = Build.FINGERPRINT;
                emulator = fingerprint.startsWith(tag)
                        || fingerprint.startsWith(NPStringFog.decode(""))
                        || Build.HARDWARE.contains(NPStringFog.decode(""))
                        || Build.HARDWARE.contains(NPStringFog.decode(""));
            }
            // Each later check can only turn the result on, never off, and runs only when its
            // source string is non-empty.
            String phoneNumber = AppEnvironment.getInstance().getPhoneNumber(context);
            // One marker is shared by the phone-number and country checks.
            String marker = NPStringFog.decode("");
            if (!TextUtils.isEmpty(phoneNumber)) {
                emulator = emulator
                        || phoneNumber.contains(NPStringFog.decode(""))
                        || phoneNumber.contains(marker)
                        || phoneNumber.contains(NPStringFog.decode(""))
                        || phoneNumber.contains(NPStringFog.decode(""))
                        || phoneNumber.contains(NPStringFog.decode(""))
                        || phoneNumber.contains(NPStringFog.decode(""))
                        || phoneNumber.contains(NPStringFog.decode(""));
            }
            String sysVersionName = AppEnvironment.getInstance().getSystemVersionName(context);
            if (!TextUtils.isEmpty(sysVersionName)) {
                emulator = emulator
                        || sysVersionName.contains(NPStringFog.decode(""));
            }
            String country = AppEnvironment.getInstance().getCountry(context);
            if (!TextUtils.isEmpty(country)) {
                emulator = emulator
                        || country.contains(marker)
                        || country.contains(NPStringFog.decode(""))
                        || country.contains(NPStringFog.decode(""));
            }
            return emulator;
        } catch (Exception e) {
            Logger2.warn(desc, NPStringFog.decode(""), e);
            return null;
        }
    }

    /**
     * Multiplies in long, for example 1,000 available blocks of 4,096 bytes give 4,096,000 bytes.
     * It computes the same value as freeBytes.
     */
    private static Long availableStorageBytes(StatFs statFs) {
        try {
            long blockSize = statBlockSize(statFs);
            long availableBlocks = statFreeBlocks(statFs);
            return availableBlocks * blockSize;
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }

    /**
     * Returns level divided by scale as a percentage, e.g. level 45 and scale 100 give 0.45 * 100
     * = 45.0. It returns null when either extra is missing (-1) or reading throws.
     */
    private static Float batteryLevelPercent(Intent batteryIntent) {
        try {
            int level = batteryIntent.getIntExtra(NPStringFog.decode(""), -1);
            int scale = batteryIntent.getIntExtra(NPStringFog.decode(""), -1);
            if (level != -1 && scale != -1) {
                float levelPercent = (float) level / scale;
                return levelPercent * 100.0f;
            }
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * Returns the first non-null entry from getExternalFilesDirs whose absolute path does not
     * contain the given file's path. For example, if the primary files directory is passed and the
     * array holds it first and a removable-volume directory second, the first is skipped and the
     * second is returned. When the file is null or its path is empty, the first non-null entry is
     * returned, and null if every entry is skipped.
     */
    private static File pickOtherStorageDir(File file, Context context) {
        File[] storageDirs = getExternalFilesDirs(context);
        if (storageDirs == null) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
        String filePath = file != null ? file.getAbsolutePath() : null;
        for (File storageDir : storageDirs) {
            if (storageDir == null) {
                continue;
            }
            if (filePath == null || filePath.isEmpty()) {
                return storageDir;
            }
            if (!storageDir.getAbsolutePath().contains(filePath)) {
                return storageDir;
            }
        }
        return null;

    }

    /**
     * The extra is read in tenths of a degree, so a value of 315 becomes 31.5. It returns null
     * when the extra is absent (-1) or reading throws.
     */
    private static Float batteryTemperature(Intent batteryIntent) {
        try {
            int temp = batteryIntent.getIntExtra(NPStringFog.decode(""), -1);
            if (temp != -1) {
                return (float) temp / 10.0f;
            }
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }

        return null;
    }

    /**
     * Copies Build.SUPPORTED_ABIS in its original order into a new JSONArray.
     */
    private static JSONArray supportedAbis() {
        JSONArray abiArray = new JSONArray();
        String[] abis = Build.SUPPORTED_ABIS;
        for (String abi : abis) {
            abiArray.put(abi);
        }
        return abiArray;
    }

    /**
     * Fills a new MemoryInfo from the ActivityManager system service. It returns null when the
     * service lookup yields null or throws.
     */
    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        String tag = NPStringFog.decode("");
        String desc = NPStringFog.decode("");
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(NPStringFog.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo;
            }
            Logger2.info(desc, tag);
            return null;

        } catch (Exception e) {
            Logger2.error(desc, tag, e);
            return null;
        }
    }

    /**
     * Passes a null receiver with a one-action filter; the Intent that comes back is used as a
     * one-off battery snapshot, and callers skip the battery fields when it is null.
     */
    private static Intent getBatteryStatus(Context context) {
        IntentFilter batteryFilter = new IntentFilter(NPStringFog.decode(""));
        return ReceiverUtils.registerReceiver(context, null, batteryFilter, null, null, false);
    }

    /**
     * Splits the country string and keeps its first piece; the -1 limit does not change element 0.
     * Without a separator the whole string comes back, and an empty or missing country gives null.
     */
    private static String getFirstToken(Context context) {
        try {
            String tag = AppEnvironment.getInstance().getCountry(context);
            if (!TextUtils.isEmpty(tag)) {
                return tag.split(NPStringFog.decode(""), -1)[0];
            }
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * Same computation as availableStorageBytes: free blocks times block size, or null if the
     * StatFs calls throw.
     */
    private static Long freeBytes(StatFs statFs) {
        try {
            long blockSize = statBlockSize(statFs);
            long alabel = statFreeBlocks(statFs);
            return alabel * blockSize;
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }

    /**
     * Block size times block count in long; identical to totalStorageBytes.
     */
    private static Long blockTotalBytes(StatFs statFs) {
        try {
            long blockSize = statBlockSize(statFs);
            long blockCount = statBlockCount(statFs);
            return blockSize * blockCount;
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }

    private static File[] getExternalFilesDirs(Context context) {
        return context.getExternalFilesDirs(null);
    }

    /**
     * Unboxed totalMem autoboxed into a Long so it fits the same put pattern as the other helpers.
     */
    private static Long totalMemory(ActivityManager.MemoryInfo memoryInfo) {
        return memoryInfo.totalMem;
    }

    /**
     * Only status codes 1 and 2 count as charging. A missing extra reads as -1 and so yields
     * false, not null; null comes only from an exception.
     */
    private static Boolean isCharging(Intent batteryIntent) {
        try {
            int status = batteryIntent.getIntExtra(NPStringFog.decode(""), -1);
            return status == 1 || status == 2;
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }

    private static String secondaryCpuAbi() {
        return Build.CPU_ABI2;
    }

    /**
     * Collects the Build display string, AndroidUtils.c(), one constant value and the ROM and
     * baseband versions from AppEnvironment.
     */
    public static JSONObject getBuildJson(Context context) {
        try {
            JSONObject object = new JSONObject();
            object.put(NPStringFog.decode(""), Build.DISPLAY);
            object.put(NPStringFog.decode(""), cn.jiguang.aw.AndroidUtils.c());
            object.put(NPStringFog.decode(""), NPStringFog.decode(""));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getRomVersion(context));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getBasebandVersion(context));
            return object;
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    private static Long totalStorageBytes(StatFs statFs) {
        try {
            long blockSize = statBlockSize(statFs);
            long blockCount = statBlockCount(statFs);
            return blockSize * blockCount;
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }

    private static String primaryCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * Builds the main device object step by step. Several groups are added only when HostBridge.c
     * returns true for their code, and only JSONException is caught, so other exceptions thrown by
     * the calls here reach the caller.
     */
    public static JSONObject getDeviceInfoJson(Context context) {
        try {
            JSONObject object = new JSONObject();
            if (cn.jiguang.f.HostBridge.c(1005)) {
                object.put(NPStringFog.decode(""), supportedAbis());
            }
            object.put(NPStringFog.decode(""), cn.jiguang.aw.AndroidUtils.y(context));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getSystemVersionName(context));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getLanguage(context));
            object.put(NPStringFog.decode(""), getFirstToken(context));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getCountry(context));
            object.put(NPStringFog.decode(""), Build.ID);


            // All three battery fields are skipped together when no battery Intent is returned.
            Intent battery = getBatteryStatus(context);
            if (battery != null) {
                object.put(NPStringFog.decode(""), batteryLevelPercent(battery));
                object.put(NPStringFog.decode(""), isCharging(battery));
                object.put(NPStringFog.decode(""), batteryTemperature(battery));
            }

            object.put(NPStringFog.decode(""), NetworkUtils.isNetworkAvailable());
            object.put(NPStringFog.decode(""), orientationInfo(context));
            object.put(NPStringFog.decode(""), isSimulator(context));

            if (cn.jiguang.f.HostBridge.c(1016)) {
                ActivityManager.MemoryInfo memoryInfo = readMemoryInfo(context);
                if (memoryInfo != null) {
                    object.put(NPStringFog.decode(""), totalMemory(memoryInfo));
                    object.put(NPStringFog.decode(""), memoryInfo.availMem);
                    object.put(NPStringFog.decode(""), memoryInfo.lowMemory);
                }
            }

            // This first storage pair describes the app's primary external files directory and is
            // skipped when that directory is null.
            File externalContext = context.getExternalFilesDir(null);
            StatFs statFs;
            if (externalContext != null) {
                statFs = new StatFs(externalContext.getPath());

                object.put(NPStringFog.decode(""), totalStorageBytes(statFs));
                object.put(NPStringFog.decode(""), freeBytes(statFs));
            }
            if (cn.jiguang.f.HostBridge.c(1018)) {
                // externalContext may be null here; pickOtherStorageDir then takes the first
                // non-null directory, so this pair can describe the same volume as the pair above.
                statFs = createStatFs(externalContext, context);
                if (statFs != null) {
                    object.put(NPStringFog.decode(""), blockTotalBytes(statFs));
                    object.put(NPStringFog.decode(""), availableStorageBytes(statFs));
                }
            }

            String networkOperator = AppEnvironment.getInstance().getNetworkOperator(context);
            if (!TextUtils.isEmpty(networkOperator)) {
                // If the split yields a single part, reading index 1 throws and is swallowed,
                // leaving the first key stored and the second absent.
                String[] operatorParts = networkOperator.split(NPStringFog.decode(""));
                try {
                    object.put(NPStringFog.decode(""), operatorParts[0]);
                    object.put(NPStringFog.decode(""), operatorParts[1]);
                } catch (Throwable e) {
                }
            }

            // When the metrics can't be read, both density fields are left out.
            DisplayMetrics divce = getDisplayMetrics2(context);
            if (divce != null) {
                object.put(NPStringFog.decode(""), divce.density);
                object.put(NPStringFog.decode(""), divce.densityDpi);
            }

            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getScreenResolution(context));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getTimeZone(context));
            object.put(NPStringFog.decode(""), cn.jiguang.d.CoreHelpers.c(context));
            object.put(NPStringFog.decode(""), AppEnvironment.getInstance().getSimState(context));
            object.put(NPStringFog.decode(""), NetworkUtils.getActiveNetworkName());

            return object;
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * Tests the markers in a fixed order and returns the label of the first match, so a vendor
     * string holding several markers gets the earliest label. A null or empty input and an input
     * matching no marker both return "".
     */
    public static String normalizeVendor(String vendor) {
        if (TextUtils.isEmpty(vendor)) {
            return "";
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode("")) || vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode("")) || vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        if (vendor.contains(NPStringFog.decode("")) || vendor.contains(NPStringFog.decode(""))) {
            return NPStringFog.decode("");
        }
        return "";
    }

    /**
     * Joins the app key and the fallback id with a separator into one value. Java string
     * concatenation writes the text "null" for a null part.
     */
    public static JSONObject getIdentityJson(Context context) {
        try {
            JSONObject object = new JSONObject();
            String appKey = AppConfig.getAppKey(context);
            String udid = cn.jiguang.d.CoreHelpers.getFallbackId(context);
            String result = appKey + NPStringFog.decode("") + udid;
            object.put(NPStringFog.decode(""), result);
            return object;
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }

        return null;
    }

    /**
     * Builds a constant structure: a top-level object and two array entries, each carrying the
     * same two keys n and w, with w always set to k.
     */
    public static JSONObject getFixedJson() {
        String k = NPStringFog.decode("");
        String w = NPStringFog.decode("");
        String n = NPStringFog.decode("");
        try {
            JSONObject object = new JSONObject();
            object.put(n, NPStringFog.decode(""));
            object.put(w, k);

            JSONArray array = new JSONArray();
            JSONObject cloud = new JSONObject();
            cloud.put(n, NPStringFog.decode(""));
            cloud.put(w, k);
            array.put(cloud);

            JSONObject developer = new JSONObject();
            developer.put(n, NPStringFog.decode(""));
            developer.put(w, k);
            array.put(developer);


            object.put(NPStringFog.decode(""), array);
            return object;
        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * The version pair must be non-null. Its second element is unboxed by Long.toString, so a null
     * there throws a NullPointerException that this catch does not handle.
     */
    public static JSONObject getTimeInfoJson(Context context) {
        try {
            JSONObject object = new JSONObject();
            Pair<String, Long> pair = AppConfig.getVersionInfo(context);
            object.put(NPStringFog.decode(""), Long.toString(pair.second));

            object.put(NPStringFog.decode(""), PackageUtils.getPackageName(context));
            object.put(NPStringFog.decode(""), cn.jiguang.aw.AndroidUtils.i(context));
            // Reads the static start time from InitManager as it stands at call time.
            object.put(NPStringFog.decode(""), InitManager.startTime);
            object.put(NPStringFog.decode(""), pair.first);

            return object;

        } catch (JSONException e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * Wraps the resource lookup so that a failure gives null and the caller skips the density
     * fields.
     */
    private static DisplayMetrics getDisplayMetrics2(Context context) {
        try {
            return context.getResources().getDisplayMetrics();
        } catch (Exception e) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode(""), e);
            return null;
        }
    }
}
