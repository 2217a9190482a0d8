/*
 * Runs on the worker looper that OaidManager.getOaid creates, performs the provider query for
 * message code 11, and wakes the waiting caller.
 */
package cn.jiguang.commons.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solretra.zfdcegdky.np.NPStringFog;

final class OaidWorkerHandler extends Handler{

    public OaidWorkerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 11) {
            try {
                // A null from queryProvider is stored as null and an exception as an empty string;
                // getOaid caches the empty string but not the null.
                OaidManager.setPendingValue(OaidManager.getHelper().queryProvider(msg.getData().getString(NPStringFog.decode(""))));
            } catch (Throwable e) {
                OaidManager.setPendingValue("");
                Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            } finally {
                // notify sits in finally, so the waiter wakes even when the query throws; it needs
                // the lock, which getOaid releases while waiting.
                synchronized (OaidManager.getLock()) {
                    OaidManager.getLock().notify();
                }
            }
        } else {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
        }
    }
}
