package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

final class CompressUtils {

    // Decodes a hidden name with the given key.
    static String decode(String data, String key) {
        return AesCipher.decrypt(data, key);
    }

    // A system property, or the default when it can't be read.
    static String getProperty(String name, String def) {
        try {
            Method get = Class.forName(NPStringFog.decode("")).getMethod(NPStringFog.decode(""), String.class, String.class);
            Object value = get.invoke(null, name, def);
            return value == null ? def : (String) value;
        } catch (Throwable e) {
            return def;
        }
    }

    // Whether a collected value holds anything: not null, and not an empty text, collection or map.
    static boolean isNotEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        return true;
    }

    static boolean isValid(Object value) {
        return isNotEmpty(value);
    }

    // The parts in which a JSON array is sent. The part size is not known here: the whole array is one part.
    static ArrayList<JSONArray> split(JSONArray array) {
        ArrayList<JSONArray> parts = new ArrayList<>();
        if (array != null && array.length() > 0) {
            parts.add(array);
        }
        return parts;
    }

    // A value's text for the log.
    static String toLogString(Object value) {
        return String.valueOf(value);
    }
}
