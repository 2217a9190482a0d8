/*
 * Null-tolerant static helpers for org.json objects: pretty printing, copying chosen keys, shallow
 * merging, size estimation and emptiness checks. Where a single key fails, the helpers skip it
 * rather than throw, and the printer falls back to compact form.
 */
package cn.jiguang.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helper utilities.
 */
public class JsonUtils {

    /**
     * Pretty-print JSON for diagnostics.
     */
    public static String toPrettyString(JSONObject m) {
        if (m == null) {
            // A null object yields this decoded constant instead of throwing.
            return NPStringFog.decode("");
        }
        try {
            // Indents two spaces per level; compact toString is the fallback if formatting fails.
            return m.toString(2);
        } catch (JSONException ignore) {
            return m.toString();
        }
    }

    /**
     * Extract a subset of keys into a new JSONObject.
     */
    public static JSONObject pick(JSONObject src, Set<String> keys) {
        JSONObject out = new JSONObject();
        // src is not null-checked; a null src with non-empty keys throws.
        if (keys == null || keys.isEmpty()) {
            return out;
        }
        for (String k : keys) {
            try {
                // opt gives null for absent keys, and org.json drops a key put with null, so
                // missing keys stay absent.
                out.put(k, src.opt(k));
            } catch (JSONException ignore) {
            }
        }
        return out;
    }

    /**
     * Merge keys from src into dst.
     */
    public static void merge(JSONObject dst, JSONObject src) {
        if (src == null || src.length() == 0 || dst == null) {
            return;
        }
        Iterator<String> it = src.keys();
        while (it.hasNext()) {
            String k = it.next();
            try {
                // Same-named keys in dst are overwritten by src values.
                dst.put(k, src.get(k));
            } catch (JSONException ignore) {
            }
        }
    }

    /**
     * Best-effort size in bytes.
     */
    public static int sizeInBytes(JSONObject m) {
        if (m == null || m.length() == 0) {
            return 0;
        }
        try {
            // The compact text's length in bytes as converted by CommonUtils; any failure reports
            // 0, like empty.
            return CommonUtils.toUtf8Bytes(m.toString()).length;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * @return true when {@code m} is null or empty.
     */
    public static boolean isEmpty(JSONObject m) {
        return m == null || m.length() == 0;
    }
}
