/*
 * Uncaught-exception handler for a NetworkCallbackHandler. It logs a fixed message, appends the
 * throwable to the error log of the owner's request storage, then prints the stack trace.
 */
package app.config2;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    public final NetworkCallbackHandler owner;

    public CrashReporter(NetworkCallbackHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {

        this.owner.getClass();

        String tag = NPStringFog.decode("");
        String message = NPStringFog.decode("");
        DebugLog.logError(tag, message);
        ((MapStorage) this.owner.callback.storage).getErrorLog().exceptions.add(throwable);
        throwable.printStackTrace();
    }
}
