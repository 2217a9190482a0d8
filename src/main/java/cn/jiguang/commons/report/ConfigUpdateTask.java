/*
 * Runs one configuration refresh. It asks ConfigManager.shouldRequest, fetches, records the
 * request time and, on a non-empty reply, resets RetryLimiter for its tag and decodes the reply.
 * The decoded channel, version and both intervals (defaulting to "", 0, 43200 and 172800) are set
 * and persisted through saveState. A data field that is present and not a fixed value is
 * encrypted, saved under a subdirectory named from the version, and then loaded into the cache by
 * saveConfig. Any exception ends the run quietly.
 */
package cn.jiguang.commons.report;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public final class ConfigUpdateTask implements Runnable {
    public final void run() {
        String subDir = NPStringFog.decode("");
        boolean needUpdate;
        try {
            needUpdate = ConfigManager.shouldRequest();
        } catch (Throwable e) {
            return;
        }

        String tag = NPStringFog.decode("");

        try {
            if (!needUpdate) {
                Logger2.debug(tag, NPStringFog.decode(""));
                return;
            }

            String response = ConfigManager.fetchConfig();
            long currentTime = System.currentTimeMillis();
            // The time is recorded in memory before the reply is checked. It reaches PrefStore
            // only through saveState, which runs only after a reply decodes.
            ConfigManager.setLastRequestTime(currentTime);
            if (TextUtils.isEmpty(response)) {
                return;
            }

            RetryLimiter.reset(tag);
            JSONObject json = ConfigManager.decodeResponse(response);
            if (json == null) {
                return;
            }

            String data = json.optString(NPStringFog.decode(""), "");
            String newChannel = json.optString(NPStringFog.decode(""), "");
            ConfigManager.setChannel(newChannel);
            int newVersion = json.optInt(NPStringFog.decode(""), 0);
            ConfigManager.setVersion(newVersion);
            long newInterval = json.optLong(NPStringFog.decode(""), 43200L);
            ConfigManager.setUpdateInterval(newInterval);
            newInterval = json.optLong(NPStringFog.decode(""), 172800L);
            ConfigManager.setMaxInterval(newInterval);
            ConfigManager.saveState();
            if (!TextUtils.isEmpty(data) && !NPStringFog.decode("").equalsIgnoreCase(data)) {
                String encrypted = AesCipher.encrypt(data, CipherSettings.key);
                String dirName = ConfigManager.toHexString(ConfigManager.getVersion());
                FileStorage.saveToSubdirectory(dirName, subDir, encrypted);
                boolean saveFlag = true;
                ConfigManager.saveConfig(subDir, saveFlag);
            }
        } catch (Throwable e) {
        }
    }
}
