package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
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

    // A JSON object's members as texts.
    static Map<String, String> toStringMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    // A value's text for the log.
    static String toLogString(Object value) {
        return String.valueOf(value);
    }

    // Gzip of the text as Base64, or null when it can't be made. Every caller passes true.
    static String compress(String text, boolean encoded) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Throwable e) {
            return null;
        }
    }

    // The text that compress made, or null when it can't be read.
    static String decompress(String text, boolean encoded) {
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            return null;
        } finally {
            IoUtils.closeQuietly(gzip);
        }
    }
}
