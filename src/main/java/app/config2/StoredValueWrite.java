package app.config2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.ConfigAccessor;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * BackgroundTask's kind 2 (a value kept encrypted, with its expiry), moved unchanged into a file of its own: it
 * writes through app.config.ConfigAccessor, which is not built (README).
 */
final class StoredValueWrite {
    static void run(BackgroundTask task) {
        DebugLog.logDebug(NPStringFog.decode(""), NPStringFog.decode(""));
        String data = (String) task.first;
        long time = SecurePrefs.expireTime;
        String timestamp2 = (String) task.second;
        String temp = "";
        byte[] keyBytes = DeviceUtils.loadWrappedKey();
        if (keyBytes == null) {
            DeviceUtils.clearStoredKey();
        } else {
            temp = SecurePrefs.encryptBase64(keyBytes, data, DeviceUtils.iv);
        }

        if (!TextUtils.isEmpty(temp)) {
            ConfigAccessor editor = SecurePrefs.openEditor();
            SharedPreferences.Editor prefsEditor = (SharedPreferences.Editor) editor.editor;
            String keyA = NPStringFog.decode("");
            editor.putString2(keyA, temp);
            prefsEditor.putLong(SecurePrefs.hashKey(NPStringFog.decode("")), time);
            prefsEditor.putInt(SecurePrefs.hashKey(NPStringFog.decode("")), 1);
            editor.putString2(NPStringFog.decode(""), timestamp2);
            editor.commit2();
        }
    }
}
