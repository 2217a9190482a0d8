/*
 * Static guard helpers that return normally when a condition holds and otherwise throw an
 * unchecked exception. Argument and emptiness checks throw IllegalArgumentException, state and
 * thread checks throw IllegalStateException, and null checks throw NullPointerException. equal is
 * a null-tolerant equality used by equals methods in this package.
 */
package app.connection;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class Preconditions {
    public static boolean enabled;
    public static int counter;
    public static final Object lock = new Object();

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgumentFormat(boolean expression, String errorMessageTemplate,
                                       Object... errorMessageArgs) {
        if (!expression) {
            // String.format runs only on failure, so the message is formatted only when an
            // exception is thrown.
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Must be called on the handler's own looper thread; a calling thread with no looper is
     * reported under a fallback name.
     */
    public static void checkHandlerThread(Handler handler) {
        Looper looper = Looper.myLooper();
        if (looper != handler.getLooper()) {
            String currentThreadName = looper != null ? looper.getThread().getName()
                    : NPStringFog.decode("");
            String handlerThreadName = handler.getLooper().getThread().getName();
            String middle = NPStringFog.decode("");
            String suffix = NPStringFog.decode("");
            String message = cn.jiguang.a.LogHelpers.concat(NPStringFog.decode(""), handlerThreadName, middle,
                    currentThreadName, suffix);
            throw new IllegalStateException(message);
        }
    }

    public static void checkNotEmpty(String string) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both are rejected.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
    }

    public static void checkNotEmptyWithMessage(String string, String message) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotMainThread() {
        Looper looper = Looper.myLooper();
        // A thread without a looper passes without its name being checked.
        if (looper != null) {
            String name = looper.getThread().getName();
            String mainName = NPStringFog.decode("");
            if (name == mainName || (name != null && name.equals(mainName))) {
                throw new IllegalStateException(NPStringFog.decode(""));
            }
        }
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException(NPStringFog.decode(""));
        }
    }

    public static void checkNotNullWithMessage(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            // String.valueOf turns a null message into the text "null" instead of failing while
            // building the exception.
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static boolean equal(Object obj1, Object obj2) {
        // Same reference, including both null, is equal; if they differ and the first is null the
        // result is false; otherwise the first object's equals decides.
        if (obj1 != obj2) {
            return obj1 != null && obj1.equals(obj2);
        }
        return true;
    }
}
