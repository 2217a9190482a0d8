/*
 * Moves the persisted count file to a cache file and splits its entries into numbered chunks. The
 * source file is copied to the cache name and deleted, and the owner's in-memory map is cleared so
 * that the next persist starts again from disk; if any of that fails, the run ends. The cache is
 * then read, its entries are rewritten by Tracker.mergeParams and split by CompressUtils, and each
 * chunk is wrapped with its 1-based index, the total count, a random UUID and a timestamp. Only
 * after every chunk is built does the run record the time, delete the cache file and touch
 * BaseTask.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.log.ErrorLogger;

final class CacheUploadTask implements Runnable {
    /**
     * Tracker whose cacheMap is cleared once the source file has moved.
     */
    final Tracker owner;

    CacheUploadTask(Tracker owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        String decode = NPStringFog.decode("");
        String decode2 = NPStringFog.decode("");
        try {
            FileStorage.copyInternalFile(Tracker.getSourceFileName(), Tracker.getCacheFileName());
            FileStorage.deleteInternalFile(Tracker.getSourceFileName());
            // Clearing the map makes Tracker.loadCacheMap read the source file again instead of
            // reusing counts that now live in the cache file.
            owner.cacheMap.set(null);
            Logger2.debug(decode2, NPStringFog.decode(""));
        } catch (Throwable th2) {
            try {
                Logger2.warn(decode2, new StringBuilder(NPStringFog.decode("")).append(th2.getMessage()).toString());
            } catch (Throwable th3) {
                ErrorLogger.report(th3, new StringBuilder(NPStringFog.decode("")), decode2);
            }
            // Nothing is read from the cache file unless the move succeeded.
            return;
        }
        try {
            JSONObject readJsonFile = FileStorage.readJsonFile(Tracker.getCacheFileName());
            // A null read result is treated as an empty object, which then takes the empty-array
            // branch.
            if (readJsonFile == null) {
                readJsonFile = new JSONObject();
            }
            JSONArray optJSONArray = readJsonFile.optJSONArray(decode);
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            }
            if (optJSONArray.length() == 0) {
                str = NPStringFog.decode("");
            } else {
                Logger2.debug(decode2, new StringBuilder(NPStringFog.decode("")).append(optJSONArray.length()).toString());
                // Entries are rewritten in place before splitting, so each chunk carries the
                // joined string form instead of nested count objects.
                Tracker.mergeParams(owner, optJSONArray);
                ArrayList<JSONArray> split = CompressUtils.split(optJSONArray);
                if (split != null && !split.isEmpty()) {
                    Logger2.debug(decode2, new StringBuilder(NPStringFog.decode("")).append(split.size()).toString());
                    int size = split.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject jSONObject = new JSONObject();
                        JSONArray jSONArray = split.get(i);
                        // The index is 1-based: with three chunks the loop writes 1, 2 and 3, each
                        // against a total of 3.
                        jSONObject.put(NPStringFog.decode(""), i + 1);
                        jSONObject.put(NPStringFog.decode(""), size);
                        jSONObject.put(decode, jSONArray);
                        jSONObject.put(NPStringFog.decode(""), UUID.randomUUID().toString());
                        SettingsManager.getInstance().putTimestamp(jSONObject, NPStringFog.decode(""));
                        Logger2.debug(decode2, new StringBuilder(NPStringFog.decode("")).append(i + 1).append(NPStringFog.decode("")).append(size).toString());
                    }
                    // These cleanup steps run only when splitting produced at least one chunk;
                    // otherwise the cache file stays for a later run.
                    PrefStore.getInstance().putLong(NPStringFog.decode(""), System.currentTimeMillis());
                    FileStorage.deleteInternalFile(Tracker.getCacheFileName());
                    BaseTask.touchTime(decode2);
                    str = NPStringFog.decode("");
                } else {
                    str = NPStringFog.decode("");
                }
            }
            Logger2.debug(decode2, str);
        } catch (Throwable th) {
            ErrorLogger.report(th, new StringBuilder(NPStringFog.decode("")), decode2);
        }
    }
}
