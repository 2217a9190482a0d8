/*
 * Delivers the connected binder into the owning ServiceIdFetcher's one-slot queue, where fetchId
 * polls for it with a timeout. put waits while that slot is full. An interrupt or other error is
 * only logged, and disconnects are ignored.
 */
package cn.jiguang.commons.report;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solretra.zfdcegdky.np.NPStringFog;

import cn.jiguang.log.ErrorLogger;

final class OwnerConnection implements ServiceConnection {
    final ServiceIdFetcher owner;

    public OwnerConnection(ServiceIdFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.owner.binderQueue.put(binder);
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
