/*
 * Gathers a string, a long, an int and four lists in public fields that callers fill directly; the
 * constructor only creates the empty lists. a() turns them into a JSONObject, dropping
 * non-positive numbers and empty strings from the lists. It returns null when there is no data or
 * on any error. List g is never read by a().
 */
package cn.jiguang.commons.a;

import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class v_2 {
    public String a;
    public long b;
    public int c;
    public List<Long> e;
    public List<Integer> d;
    public List<String> f;
    public List<Long> g;

    public v_2() {
        this.e = new ArrayList();
        this.d = new ArrayList();
        this.f = new ArrayList();
        this.g = new ArrayList();
    }

    /**
     * Returns null when b is zero and e and f are both empty, even if d holds items. Otherwise a
     * is cut to 128 characters, so a 200-character value keeps its first 128. A null a throws
     * inside the try, and that case, like any other Throwable, yields null.
     */
    public final JSONObject a(int level) {
        try {
            if (this.b == 0L && this.e.isEmpty() && this.f.isEmpty()) {
                return null;
            }
            JSONObject json = new JSONObject();
            String key = NPStringFog.decode("");
            String value = this.a;
            // Longer values are cut to 128 characters
            JSONObject result = json.put(key, 128 < value.length() ? value.subSequence(0, 128) : value);
            long time = this.b;
            // Only a positive b is written; a negative b passes the emptiness check above but
            // produces no entry.
            if (time > 0L) {
                result.put(NPStringFog.decode(""), time);
            }

            // The array is written whenever e has items, even if every item is non-positive; e =
            // [0, -5] gives an empty array.
            if (this.e.size() > 0) {
                JSONArray array = new JSONArray();
                for (Long item : this.e) {
                    long longValue = item;
                    // Unboxing a null element throws, and the catch turns that into a null result.
                    if (longValue > 0L) {
                        array.put(longValue);
                    }
                }
                result.put(NPStringFog.decode(""), array);
            }

            if (this.d.size() > 0) {
                JSONArray array = new JSONArray();
                for (Integer item : this.d) {
                    if (item.intValue() > 0) {
                        array.put(item);
                    }
                }
                result.put(NPStringFog.decode(""), array);
            }

            if (this.f.size() > 0) {
                JSONArray array = new JSONArray();
                for (String item : this.f) {
                    if (!TextUtils.isEmpty(item)) {
                        array.put(item);
                    }
                }
                result.put(NPStringFog.decode(""), array);
            }

            // c is written in every non-null result.
            result.put(NPStringFog.decode(""), this.c);
            return result;
        } catch (Throwable error) {
            return null;
        }
    }

}
