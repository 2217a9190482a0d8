/*
 * Holds one report file whose JSON must contain a non-empty array under a fixed key. The two
 * factories load it and delete the file when it is unreadable or lacks entries. mergeAndWrite
 * either appends another cache's array entries in memory and deletes that cache's file, or, when
 * no other cache is given or the combined size would pass 40960 bytes, writes this cache into a
 * target directory and removes the old file. size sums file lengths of merged caches rather than
 * the serialized text length.
 */
package cn.jiguang.cache4;

import android.text.TextUtils;

import cn.jiguang.crypto.FileStore;
import cn.jiguang.crypto.JsonUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFileCache {

    private File file;
    private JSONObject json;
    /**
     * Extra JSON merged into json at write time when needMerge is set.
     */
    public JSONObject extra;
    public long size;
    private boolean needMerge;
    /**
     * Whether json differs from what is on disk; starts equal to needMerge.
     */
    private boolean modified;

    public static JsonFileCache loadFiltered(File file, Set<String> keysToRemove) {
        JSONObject object = readJson(file);
        if (object != null) {
            // needMerge is false, so extra is kept on the object but never merged back on write.
            return new JsonFileCache(file, object, JsonUtils.pick(object, keysToRemove), false);
        }
        FileStore.deleteRecursive(file);
        return null;
    }

    public static JsonFileCache loadWithExtra(File file, JSONObject json) {
        JSONObject object = readJson(file);
        if (object != null) {
            return new JsonFileCache(file, object, json, true);
        }
        FileStore.deleteRecursive(file);
        return null;
    }

    /**
     * Returns null for empty text, a parse failure, or a missing or empty array; every error is
     * swallowed.
     */
    public static JSONObject readJson(File file) {
        try {
            String content = FileStore.readText(file);
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);
                JSONArray reportArray = object.optJSONArray(NPStringFog.decode(""));
                if (reportArray != null && reportArray.length() > 0) {
                    return object;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    private JsonFileCache(File file, JSONObject json, JSONObject extra, boolean needMerge) {
        this.file = file;
        this.json = json;
        this.extra = extra;
        size = file.length();
        this.needMerge = needMerge;
        this.modified = needMerge;
    }

    /**
     * Returns true only when cache was absorbed; false means this cache was written out or an
     * error occurred.
     */
    public boolean mergeAndWrite(JsonFileCache cache, File newDir) {
        try {
            // merging is only done while the combined size stays within 40960 bytes
            if (cache == null || size + cache.size > 40960L) {
                if (!newDir.exists()) {
                    newDir.mkdirs();
                }
                File newFile = new File(newDir, file.getName());
                if (needMerge) {
                    JsonUtils.merge(json, extra);
                }
                boolean sameFile = file.equals(newFile);
                // An unchanged cache already at the target path is not rewritten; a different path
                // writes the new file before deleting the old one.
                if (modified || !sameFile) {
                    String text = json.toString();
                    FileStore.writeText(newFile, text);
                }
                if (!sameFile) {
                    FileStore.deleteRecursive(file);
                }
                return false;
            }

            // merge json
            String key = NPStringFog.decode("");
            JSONArray rptArrayTo = json.getJSONArray(key);
            JSONArray rptArrayFrom = cache.json.getJSONArray(key);
            for (int i = 0; i < rptArrayFrom.length(); i++) {
                rptArrayTo.put(rptArrayFrom.getJSONObject(i));
            }
            size += cache.size;
            modified = true;
            // The source file goes away now, but its entries reach disk only when this cache is
            // later written out.
            FileStore.deleteRecursive(cache.file);  // remove from
            return true;
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }
}
