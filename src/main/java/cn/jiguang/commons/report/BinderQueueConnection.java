/*
 * Passes the binder delivered by a service binding to another thread: onServiceConnected puts it
 * into a one-slot queue, from which a waiting caller can take or poll it.
 */
package cn.jiguang.commons.report;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderQueueConnection implements ServiceConnection {

    /**
     * Capacity one, so a second put blocks until the first binder has been removed.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (Throwable e) {
            ErrorLogger.log(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
