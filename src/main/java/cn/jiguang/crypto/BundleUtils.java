package cn.jiguang.crypto;

import android.os.Bundle;

import cn.jiguang.log.ErrorLogger;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Makes a copy of an Android Bundle. A null source gives null. If copying throws, the copy
 * constructor is retried once, and an empty Bundle is the last fallback. copyBundleOrEmpty turns
 * the null result into an empty Bundle.
 */
public class BundleUtils {

    public static Bundle copyBundle(Bundle source) {
        Bundle result = null;
        if (source == null) {
            return null;
        }
        try {
            // An empty source gets a fresh Bundle instead of going through the copy constructor.
            result = source.isEmpty() ? new Bundle() : new Bundle(source);
        } catch (Throwable e) {
            String message = NPStringFog.decode("");
            String tag = NPStringFog.decode("");
            ErrorLogger.logException(message, tag, e);
            try {
                result = new Bundle(source);
            } catch (Throwable e2) {
                Logger2.error(tag, NPStringFog.decode("") + e2);
                result = new Bundle();
            }
        }
        return result;
    }

    public static Bundle copyBundleOrEmpty(Bundle source) {
        Bundle copy = copyBundle(source);
        return copy == null ? new Bundle() : copy;
    }
}
