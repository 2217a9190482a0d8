/*
 * Passes the binder received on connection into a queue with room for one element, so another
 * thread can take it with a blocking or timed wait. If the slot is still full, put waits inside
 * the callback. Errors are logged, and disconnect events are ignored.
 */
package cn.jiguang.commons.report;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.LinkedBlockingQueue;

import cn.jiguang.log.ErrorLogger;

public final class QueueBinderConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.binderQueue.put(binder);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
