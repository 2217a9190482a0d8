package cn.jiguang.crypto;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/** Small text helpers of the SDK. */
public class CommonUtils {

    public static byte[] toUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A system property read through the platform's hidden {@code SystemProperties.get(key, default)}. */
    public static String invokeStringMethod(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    // A bundle's values as a JSON object (null for none).
    public static org.json.JSONObject bundleToJson(android.os.Bundle bundle) {
        org.json.JSONObject json = new org.json.JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, org.json.JSONObject.wrap(bundle.get(key)));
                } catch (Throwable ignored) {
                }
            }
        }
        return json;
    }

    // A bundle's values as a map (empty for none).
    public static java.util.HashMap<String, Object> bundleToMap(android.os.Bundle bundle) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    // The text without the spaces around it, as a value read from the manifest is used.
    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Lower-case hex of the bytes. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** The digest of the bytes (algorithm name hidden); null when the digest is not to be had. */
    public static byte[] digestBytes(byte[] bytes) {
        try {
            return MessageDigest.getInstance(NPStringFog.decode("")).digest(bytes);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The digest of the text's UTF-8 bytes. */
    public static byte[] hashCharsToBytes(String text) {
        return digestBytes(toUtf8Bytes(text));
    }

    /** Hex of the digest of the bytes; empty when the digest is not to be had. */
    public static String hashBytesToHexAlt(byte[] bytes) {
        byte[] digest = digestBytes(bytes);
        return digest == null ? "" : bytesToHex(digest);
    }

    /** Hex of the digest of the text's UTF-8 bytes. */
    public static String hashUtf8ToHex(String text) {
        return hashBytesToHexAlt(toUtf8Bytes(text));
    }

    public static String hashStringToHex(String text) {
        return hashUtf8ToHex(text);
    }

    public static String digestToHex(String text) {
        return hashUtf8ToHex(text);
    }

    /** The digest of the text's UTF-8 bytes. */
    public static byte[] digestStringBytes(String text) {
        return hashCharsToBytes(text);
    }

    /** Whether the text has the form of a device id (pattern hidden). */
    public static boolean matchesPattern(String text) {
        return text != null && Pattern.compile(NPStringFog.decode("")).matcher(text).matches();
    }

    /** Whether the text has the form of an address literal (pattern hidden). */
    public static boolean matchesValidPattern(String text) {
        return text != null && Pattern.compile(NPStringFog.decode("")).matcher(text).matches();
    }

    /** Whether the text has the form of the other address literal (pattern hidden). */
    public static boolean hasDuplicateMarker(String text) {
        return text != null && Pattern.compile(NPStringFog.decode("")).matcher(text).matches();
    }
}
