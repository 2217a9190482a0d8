/*
 * Stores the IBinder from a service connection in a one-element blocking queue, where a waiting
 * thread collects it.
 */
package cn.jiguang.commons.report;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

import java.util.concurrent.LinkedBlockingQueue;

public final class BoundConnection implements ServiceConnection {
	public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
	
	/**
	 * Starts false, and no method in this class changes it, so code that binds with this
	 * connection must maintain it.
	 */
	public boolean connected = false;

	@Override
	public final void onServiceConnected(ComponentName component, IBinder binder) {
		try {
            binderQueue.put(binder);
        } catch (Throwable e) {
			ErrorLogger.log(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}

}
