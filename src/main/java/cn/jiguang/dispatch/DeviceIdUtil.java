/*
 * Keeps a saved registration id in step with the one CoreHelpers reports, and can reset the
 * stored-id preference to a decoded value.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.cache4.DeviceInfoReporter;
import cn.jiguang.d.CoreHelpers;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.log2.Logger2;
import cn.jiguang.store.EncryptedPrefs;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;

import com.solretra.zfdcegdky.np.NPStringFog;

public class DeviceIdUtil {
    public static boolean refreshDeviceId(Context context) {
        String savedId = EncryptedPrefs.loadValue(context);
        String nowId = CoreHelpers.getRegistrationId(context);
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + nowId + NPStringFog.decode("") + savedId);
        // Saves nowId and starts the device-info report when nothing is saved, when the saved
        // value equals a decoded marker, or when it differs from nowId ignoring case; only that
        // path returns true.
        if (CommonUtils.isBlank(savedId) || NPStringFog.decode("").equals(savedId) || !savedId.equalsIgnoreCase(nowId)) {
            EncryptedPrefs.saveValue(context, nowId);
            Logger2.info(NPStringFog.decode(""), NPStringFog.decode(""));
            DeviceInfoReporter.startTask(context, false);
            return true;
        }
        return false;
    }

    public static void clearStoredId(Context context) {
        String currentId = PreferenceStore.getConfig(context, Setting.storedIdSetting());
        if (!TextUtils.isEmpty(currentId)) {
            currentId.startsWith(NPStringFog.decode(""));
        }
        // Leaves the preference alone when it already holds the decoded value; otherwise, empty
        // included, writes that value as the setting's default.
        if (!TextUtils.isEmpty(currentId) && NPStringFog.decode("").equals(currentId)) {
            return;
        }
        PreferenceStore.putValues(context, new Setting[]{Setting.storedIdSetting().setDefaultValue(NPStringFog.decode(""))});
    }
}
