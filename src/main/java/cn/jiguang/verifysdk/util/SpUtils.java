/*
 * Reads and writes single values in one private SharedPreferences file named by a decoded string,
 * choosing the typed accessor by the runtime type of the default or value. Writes go through
 * EditorCompat. It calls an editor method looked up by a decoded name at class load, and falls
 * back to commit when that method is missing or the reflective call throws.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpUtils {
    // get value
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(NPStringFog.decode(""),
                Context.MODE_PRIVATE);
        // The default's type picks the getter. A null or other-typed default returns null without
        // reading. A stored value of a different type makes the typed getter throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static void put(Context context, String key, Object obj) {
        SharedPreferences sp = context.getSharedPreferences(NPStringFog.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (obj instanceof String) {
            edit.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(key, (int) obj);
        } else if (obj instanceof Boolean) {
            edit.putBoolean(key, (boolean) obj);
        } else if (obj instanceof Float) {
            edit.putFloat(key, (float) obj);
        } else if (obj instanceof Long) {
            edit.putLong(key, (long) obj);
        } else {
            // Any other type is stored as its toString text; a null obj throws here.
            edit.putString(key, obj.toString());
        }

        SpUtils.EditorCompat.apply(edit);
    }

    public static class EditorCompat {

        /**
         * Looked up once, when the class initializes. It is null when the editor has no public
         * no-argument method of that name.
         */
        private static final Method commitMethod = findCommitMethod();

        private static Method findCommitMethod() {
            Method commitMethod;

            try {
                commitMethod = SharedPreferences.Editor.class.getMethod(NPStringFog.decode(""));
            } catch (NoSuchMethodException e) {
                commitMethod = null;
            }
            return commitMethod;
        }

        /**
         * Reflection errors are swallowed and fall through to commit, so the edit is still
         * written.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (commitMethod != null) {
                    commitMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
