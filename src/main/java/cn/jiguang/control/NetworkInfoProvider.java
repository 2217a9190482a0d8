/*
 * Keeps a persisted integer counter and a stored digest of the region and country codes, and uses
 * the digest to decide when to wipe the device's stored identity state. The reset check runs only
 * when SwitchManager reports active or forceRefresh is set; when it runs, the stored digest is
 * compared with one freshly computed from AppEnvironment. getCachedCount loads the counter once
 * into a static field, and resetCount and the reset path write the stored setting and that field
 * together so they stay equal.
 */
package cn.jiguang.control;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.cache4.ReportCacheManager;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.crypto.AppEnvironment;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.FileStore;
import cn.jiguang.deviceinfo.DeviceInfo;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

public class NetworkInfoProvider {

    public static String networkName = "";

    /**
     * Volatile so a request set from another thread is seen here; it is cleared only on the reset
     * path, so a forced request stays pending until a reset actually runs.
     */
    public static volatile boolean forceRefresh;

    private static long refreshIntervalMs = 86400000L;

    /**
     * Null until first read; afterwards every write to the stored setting in this class also
     * updates this field.
     */
    private static Integer cachedCount;

    public static int getCachedCount(Context context) {
        if (cachedCount == null) {
            cachedCount = PreferenceStore.getConfig(context, Setting.integerSettingCapY());
        }
        return cachedCount.intValue();
    }

    public static void resetCount(Context context) {
        PreferenceStore.putValues(context, Setting.integerSettingCapY().setDefaultValue(0));
        cachedCount = 0;
    }

    // Resets the stored identity state when the region digest changed or a refresh was forced.
    public static boolean refreshIfChanged(Context context) {
        String TAG = NPStringFog.decode("");
        String currentPrefix = NPStringFog.decode("");
        String cachedPrefix = NPStringFog.decode("");
        String pendingPrefix = NPStringFog.decode("");
        String activePrefix = NPStringFog.decode("");
        try {
            boolean sdkActive = SwitchManager.isActive();
            Logger2.debug(TAG, activePrefix + sdkActive);
            Logger2.debug(TAG, pendingPrefix + forceRefresh);
            if (sdkActive || forceRefresh) {
                String cachedRegion = PreferenceStore.getConfig(context, Setting.stringSettingCapX());
                String currentRegion = CommonUtils.digestToHex(AppEnvironment.getInstance().getRegionCode(context) + AppEnvironment.getInstance().getCountryCode(context));
                Logger2.debug(TAG, cachedPrefix + cachedRegion);
                Logger2.debug(TAG, currentPrefix + currentRegion);
                // First-run case: with no stored digest and no forced refresh, the current digest
                // is only recorded (when non-empty) and the method returns false without resetting
                // anything.
                if (TextUtils.isEmpty(cachedRegion) && !forceRefresh) {
                    if (!TextUtils.isEmpty(currentRegion)) {
                        PreferenceStore.putValues(context, Setting.stringSettingCapX().setDefaultValue(currentRegion));
                    }
                } else if ((!TextUtils.isEmpty(currentRegion) || forceRefresh) && (!cachedRegion.equals(currentRegion) || forceRefresh)) {
                    // Cleared before the wipe so one forced request causes at most one reset.
                    forceRefresh = false;
                    Logger2.debug(TAG, NPStringFog.decode(""));
                    SdkPrefs.clearRegistration(context, true);
                    // After a reset the counter restarts at 1, in storage and in the cached field
                    // alike.
                    PreferenceStore.putValues(context, Setting.integerSettingCapY().setDefaultValue(1));
                    cachedCount = 1;
                    // The new digest is stored so the next call sees no change and does not reset
                    // again.
                    PreferenceStore.putValues(context, Setting.stringSettingCapX().setDefaultValue(currentRegion));
                    ReportCacheManager.clearCacheFiles(context);
                    cn.jiguang.aw.AndroidUtils.b();
                    FileStore.deleteByName(NPStringFog.decode(""));
                    PreferenceStore.putValues(context, Setting.stringSettingB().setDefaultValue(null));
                    PreferenceStore.putValues(context, Setting.stringSettingAv().setDefaultValue(null));
                    PreferenceStore.putValues(context, Setting.stringSettingAw().setDefaultValue(null));
                    PreferenceStore.putValues(context, Setting.stringSettingAL().setDefaultValue(null));
                    DeviceInfo.reset(context);
                    // True tells the caller that identity state was wiped and must be rebuilt.
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            ErrorLogger.logThrowable(NPStringFog.decode(""), TAG, th);
            return false;
        }
    }
}
