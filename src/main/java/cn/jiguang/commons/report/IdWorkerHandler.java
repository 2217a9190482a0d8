/*
 * Runs on IdManager's worker looper and handles messages with code 11 by querying a value with the
 * type and suffix taken from the message's bundle, then storing it as IdManager's pending value.
 * The shared lock is notified whatever the outcome, so the waiting caller is released. An error
 * stores an empty string, and other message codes are only logged.
 */
package cn.jiguang.commons.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solretra.zfdcegdky.np.NPStringFog;

final class IdWorkerHandler extends Handler {
    public IdWorkerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 11) {
            try {
                IdManager.setPendingId(IdManager.getReader()
                        .queryValue(message.getData().getInt(NPStringFog.decode("")),
                                message.getData().getString(NPStringFog.decode(""))));
            } catch (Throwable e) {
                IdManager.setPendingId("");
                Logger2.warn(NPStringFog.decode(""),
                        new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            } finally {
                // Wake up the thread waiting in IdManager.getId()
                synchronized (IdManager.getLock()) {
                    IdManager.getLock().notify();
                }
            }
            return;
        }
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
    }
}
