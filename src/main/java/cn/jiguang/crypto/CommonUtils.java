package cn.jiguang.crypto;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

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
}
