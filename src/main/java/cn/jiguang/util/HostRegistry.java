/*
 * Reaches core SDK classes by reflection and caches what they return. invokeCore loads
 * JCoreManager once, looks up a static method taking a context, key, int code, name, Bundle and
 * varargs, and calls it. The query methods pass fixed codes and keep the first result of the
 * expected type in static fields. The field readers pull static fields from JConstants through
 * getConstantsClass, and getActionMap calls two methods on an ActionManager instance. Each method
 * catches its own failures and returns null, false, 0 or "" instead of throwing.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.logging.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

public class HostRegistry {
    /**
     * Locks for the double-checked loading of coreClass and constantsClass; the volatile fields
     * make a loaded value visible to other threads.
     */
    private static final Object coreLock = new Object();
    private static final Object constantsLock = new Object();
    private static volatile Class<?> coreClass = null;
    private static volatile Method coreMethod = null;
    private static volatile Class<?> constantsClass = null;

    /**
     * Caches for the query and reader methods below; null means not yet obtained.
     */
    private static Long cachedLongValue = null;
    private static Boolean cachedActive = null;
    private static Boolean cachedEnabled = null;
    private static Boolean cachedFieldFlag = null;
    private static LinkedList<String> cachedList = null;
    private static String cachedString = null;

    /**
     * Gets an instance through the first no-argument method and calls the second method on it.
     * Returns null if either call fails or the result is not a Map; the cast is unchecked, so key
     * and value types are not verified.
     */
    public static Map<Integer, Bundle> getActionMap() {
        try {
            // 读取静态字段以确保类已加载
            int v = ActionManager.a;
            Method instanceGetter = ActionManager.class.getDeclaredMethod(NPStringFog.decode(""), new Class[]{});
            Method mapGetter = ActionManager.class.getDeclaredMethod(NPStringFog.decode(""), new Class[]{});
            Object mapObj = mapGetter.invoke(instanceGetter.invoke(null, new Object[]{}), new Object[]{});
            if (mapObj instanceof Map) {
                return (Map<Integer, Bundle>) mapObj;
            }
        } catch (Throwable e) {
            String tm = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
            Logger2.dd(NPStringFog.decode(""), tm);
        }
        return null;
    }

    /**
     * Returns null if loading JConstants throws; the callers' field lookups then throw a
     * NullPointerException, which they catch.
     */
    private static Class<?> getConstantsClass() {
        try {
            if (constantsClass == null) {
                synchronized (constantsLock) {
                    if (constantsClass == null) {
                        // 读取静态字段以确保类已加载
                        String v = JConstants.APP_KEY;
                        constantsClass = JConstants.class;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.ww(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        }
        return constantsClass;
    }

    /**
     * Returns whatever the core method returns, or null when loading, lookup or invocation fails.
     * args is passed as a single Object[] element so that it fills the varargs parameter.
     */
    public static Object invokeCore(Context context, String jAppKey, int code, String modelName, Bundle bundle, Object... args) {
        try {
            if (coreClass == null) {
                synchronized (coreLock) {
                    if (coreClass == null) {
                        // 读取静态字段以确保类已加载
                        int v = JCoreManager.a;
                        coreClass = JCoreManager.class;
                    }
                }
            }
            // Unlike coreClass this lookup is not locked, so concurrent first callers may each
            // perform it.
            if (coreMethod == null) {
                coreMethod = coreClass.getDeclaredMethod(NPStringFog.decode(""), new Class[]{Context.class, String.class, int.class, String.class, Bundle.class, Object[].class});
            }
            if (coreMethod != null) {
                return coreMethod.invoke(null, new Object[]{context, jAppKey, code, modelName, bundle, args});
            }
        } catch (Throwable e) {
            Logger2.dd(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
        }
        return null;
    }

    /**
     * Code 121. The first Boolean answer is cached; a null or non-Boolean answer gives false and
     * is queried again on the next call.
     */
    public static boolean queryActive(Context context) {
        Boolean cached = cachedActive;
        if (cached != null) {
            return cached.booleanValue();
        }
        Object result = invokeCore(context, null, 121, null, null, new Object[0]);
        if (result instanceof Boolean) {
            cachedActive = (Boolean) result;
            cached = cachedActive;
        }
        if (cached != null) {
            return cached.booleanValue();
        }
        return false;
    }

    /**
     * Code 98. The args are forwarded, e.g. DeviceInfo.findComponent passes a package name and a
     * component type code.
     */
    public static PackageInfo getPackageInfo(Context context, Object... args) {
        Object result = invokeCore(context, null, 98, null, null, args);
        if (result instanceof PackageInfo) {
            return (PackageInfo) result;
        }
        return null;
    }

    /**
     * Code 123, cached the same way as queryActive.
     */
    public static boolean queryEnabled(Context context) {
        Boolean cached = cachedEnabled;
        if (cached != null) {
            return cached.booleanValue();
        }
        Object result = invokeCore(context, null, 123, null, null, new Object[0]);
        if (result instanceof Boolean) {
            cachedEnabled = (Boolean) result;
            cached = cachedEnabled;
        }
        if (cached != null) {
            return cached.booleanValue();
        }
        return false;
    }

    /**
     * Uses getField, which reaches public fields only, while the other readers use
     * getDeclaredField. If the value is not a Boolean the cache stays null, unboxing null at the
     * return throws, and the catch returns false.
     */
    public static boolean readBooleanField() {
        try {
            Boolean cached = cachedFieldFlag;
            if (cached == null) {
                Field flagField = getConstantsClass().getField(NPStringFog.decode(""));
                flagField.setAccessible(true);
                Object value = flagField.get(null);
                if (value instanceof Boolean) {
                    cachedFieldFlag = (Boolean) value;
                }
                cached = cachedFieldFlag;
            }
            return cached;
        } catch (Throwable e) {
            String tm = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
            Logger2.dd(NPStringFog.decode(""), tm);
            return false;
        }
    }

    /**
     * Packs the values into a Bundle and sends it with code 122. The int value is widened and
     * stored with putLong, and the core's return value is ignored.
     */
    public static void sendReport(Context context, String type, long timestamp, int value) {
        Bundle bundle = new Bundle();
        bundle.putString(NPStringFog.decode(""), type);
        bundle.putString(NPStringFog.decode(""), NPStringFog.decode(""));
        bundle.putLong(NPStringFog.decode(""), timestamp);
        bundle.putLong(NPStringFog.decode(""), value);
        invokeCore(context, null, 122, null, bundle, new Object[0]);
    }

    /**
     * A cached list is reused only when it is non-empty; an empty or null list makes the field be
     * read again. A field of another type throws ClassCastException, which is caught and returns
     * null.
     */
    public static LinkedList<String> readList() {
        try {
            if (cachedList != null && cachedList.size() > 0) {
                return cachedList;
            }
            Field proField = getConstantsClass().getDeclaredField(NPStringFog.decode(""));
            proField.setAccessible(true);
            cachedList = (LinkedList) proField.get(null);
            return cachedList;
        } catch (Throwable e) {
            String tm = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
            Logger2.dd(NPStringFog.decode(""), tm);
            return null;
        }
    }

    /**
     * Not cached; it reads the field on every call and returns "" when the field is missing or not
     * a String.
     */
    public static String readStringField() {
        try {
            Field proField = getConstantsClass().getDeclaredField(NPStringFog.decode(""));
            proField.setAccessible(true);
            Object proValue = proField.get(null);
            if (proValue instanceof String) {
                return (String) proValue;
            }
        } catch (Throwable e) {
            String tm = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
            Logger2.dd(NPStringFog.decode(""), tm);
        }
        return "";
    }

    /**
     * Code 6. Returns null until the core returns a String, which is then cached.
     */
    public static String queryString(Context context) {
        String cached = cachedString;
        if (cached != null) {
            return cached;
        }
        Object result = invokeCore(context, null, 6, null, null, new Object[0]);
        if (result instanceof String) {
            cachedString = (String) result;
            cached = cachedString;
        }
        return cached;
    }

    /**
     * Not cached; returns 0 when the field is missing or not an Integer.
     */
    public static int readIntField() {
        try {
            Field proField = getConstantsClass().getDeclaredField(NPStringFog.decode(""));
            proField.setAccessible(true);
            Object proValue = proField.get(null);
            if (proValue instanceof Integer) {
                return ((Integer) proValue).intValue();
            }
        } catch (Throwable e) {
            String tm = new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString();
            Logger2.dd(NPStringFog.decode(""), tm);
        }
        return 0;
    }

    /**
     * Code 20. Only positive Long results are cached and returned, so 0, negative or non-Long
     * results give 0 and are queried again next time.
     */
    public static long queryLong(Context context) {
        Long cached = cachedLongValue;
        if (cached != null) {
            return cached.longValue();
        }
        Object result = invokeCore(context, null, 20, null, null, new Object[0]);
        if (result instanceof Long) {
            Long value = (Long) result;
            if (value.longValue() > 0) {
                cachedLongValue = value;
                return value.longValue();
            }
        }
        return 0;
    }
}
