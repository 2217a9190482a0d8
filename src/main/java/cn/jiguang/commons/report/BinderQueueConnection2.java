/*
 * Hands the binder from a bound service's connection callback to whichever thread reads
 * binderQueue; take blocks until the binder arrives, and disconnects are ignored.
 */
package cn.jiguang.commons.report;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderQueueConnection2 implements ServiceConnection {
    /**
     * Capacity one: if a binder is still queued and not taken, put blocks, so a second connect
     * waits until the first binder is consumed.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (Throwable th) {
            // If put is interrupted or fails, the error is logged and that binder is dropped.
            ErrorLogger.logError(th, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
}
