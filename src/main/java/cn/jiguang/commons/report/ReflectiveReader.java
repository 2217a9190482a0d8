/*
 * Loads a class by a decoded name, creates it with its no-argument constructor and calls a decoded
 * method that takes a Context to obtain a string. The string is cached in a static field once it
 * is non-empty. Until then, each call repeats the reflection, and every failure is logged and
 * reported as an empty string.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

public final class ReflectiveReader {
    private static String pluginClassName;
    private static String cachedValue;
    private static String spareName;

    private static Class<?> findClass(Context context, String className) throws ClassNotFoundException {
        if (className == null || className.trim().length() == 0) {
            throw new ClassNotFoundException(NPStringFog.decode(""));
        }
        boolean hasContext;
        if (context != null) {
            hasContext = true;
        } else {
            hasContext = false;
        }
        String tag = NPStringFog.decode("");
        // On API 29 and higher, the context's class loader is tried first. If it cannot find the
        // class, the code falls back to Class.forName, which uses the loader of this class.
        if (hasContext && Build.VERSION.SDK_INT >= 29) {
            try {
                return context.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e) {
                Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            }
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            String localizedMessage = e.getLocalizedMessage();
            Logger2.warn(tag, new StringBuilder(NPStringFog.decode(""))
                    .append(hasContext).append(NPStringFog.decode("")).append(localizedMessage).toString());
            // The lookup exception is kept as the cause, so readValue's catch logs the full chain.
            throw new ClassNotFoundException(NPStringFog.decode(""), e);
        }
    }

    public static String readValue(Context context) {
        try {
            if (cachedValue == null) {
                String className = NPStringFog.decode("");
                String key = CryptoConfig.key;
                Class<?> readerClass = findClass(context, CompressUtils.decode(className, key));
                Object reader = readerClass.newInstance();
                Object result = readerClass.getMethod(CompressUtils.decode(NPStringFog.decode(""), key),
                        Context.class).invoke(reader, context);
                // Only a non-empty String result is cached. A null, empty or non-String result
                // leaves the cache null, so the next call tries again.
                if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                    cachedValue = (String) result;
                }
            }
            if (TextUtils.isEmpty(cachedValue)) {
                return "";
            }
            return cachedValue;
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
            return "";
        }
    }
}
