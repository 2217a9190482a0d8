/*
 * Loads a class by a decoded name through the context's class loader and invokes its public
 * two-String method of a decoded name. It returns the result, or defaultValue on any failure
 * except IllegalArgumentException, which is rethrown.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;

public class ReflectionHelper {

    public static String invokeStringMethod(Context c, String key, String defaultValue) throws IllegalArgumentException {
        try {
            Class<?> ownerClass = c.getClassLoader().loadClass(NPStringFog.decode(""));
            Class<?>[] argTypes = { String.class, String.class };

            Method method = ownerClass.getMethod(NPStringFog.decode(""), argTypes);
            // The Class object passed as receiver is ignored for a static method; a non-static
            // target makes invoke throw IllegalArgumentException, which is rethrown. A null key or
            // defaultValue fails in new String and yields defaultValue.
            return (String) method.invoke(ownerClass, new String(key), new String(defaultValue));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
