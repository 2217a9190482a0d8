package app.reflection;

import android.os.IBinder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.reflect.Method;

/**
 * The activity thread's stop methods that an activity's recreation calls by reflection ({@code MultiTaskRunnable}'s
 * last kind): the one with the reason text, where the platform has it, and the one without. The class and method
 * names are hidden; a look-up that finds nothing leaves the method null.
 */
public final class RecreateReflection {
    public static final Method threeArgMethod = find(IBinder.class, boolean.class, String.class);
    public static final Method twoArgMethod = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName(NPStringFog.decode("")).getDeclaredMethod(NPStringFog.decode(""), parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
