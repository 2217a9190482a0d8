/*
 * Keeps requests that await an answer in a map keyed by send sequence, sends their packets over
 * the session connection when it is connected, and arms one timeout message per timed request.
 * Each timeout message's id is 100000 plus the sequence. When it fires, the listener undoes the
 * offset and posts the sequence to SessionManager. checkTimeouts resends timed entries.
 * completeAction removes an entry and reports it to ActionDispatcher as a timeout, and
 * cancelAction removes one and disarms its timer.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.log2.Logger2;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.scheduler.ListenerHolder;
import cn.jiguang.scheduler.MessageScheduler;
import cn.jiguang.connect.ServiceHelper;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;
import java.util.Map;

public class ActionScheduler {
    /**
     * Counter for nextSequence; it starts at 1, so the first value handed out is 2.
     */
    private static long sequence = 1;
    /**
     * Requests awaiting an answer, keyed by the sequence they were sent with; for type 10 that key
     * is the caller's requestId.
     */
    private Map<Long, PendingRequest> pending = new HashMap();
    private ListenerHolder timeoutListener = new ListenerHolder() { // from class: cn.jiguang.dispatch.ActionScheduler.1
        @Override // cn.jiguang.scheduler.ListenerHolder
        public void onMessage(Message msg) {
            // Undoes the 100000 offset added in scheduleAction; a message whose what is 100007
            // yields key 7.
            long requestId = msg.what - 100000;
            Bundle bundle = new Bundle();
            bundle.putLong(NPStringFog.decode(""), requestId);
            SessionManager.getInstance().post(JCoreManager.getAppContext(null), NPStringFog.decode(""), bundle);
        }
    };

    private ActionScheduler() {
    }

    public static final class InstanceHolder {
        private static final ActionScheduler instance = new ActionScheduler();

        public static ActionScheduler getInstance() {
            return instance;
        }
    }

    public static ActionScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    public static long nextSequence() {
        // Increments first, then wraps: from 2147483646 the next value would be 2147483647, which
        // resets to 1, so results stay within 1..2147483646.
        long j = sequence + 1;
        sequence = j;
        if (j >= 2147483647L) {
            sequence = 1L;
        }
        return sequence;
    }

    public void scheduleAction(Context context, long requestId, int type, int subType, byte[] payload, String tag, long timeoutNanos) {
        long sequence2;
        String tmpStr = "";
        // Type 10 reuses requestId as the key; other types take a fresh ServiceHelper sequence,
        // and if that sequence is already pending the call only logs an error and returns.
        if (type == 10) {
            sequence2 = requestId;
        } else {
            sequence2 = ServiceHelper.nextSequence(context);
            tmpStr = NPStringFog.decode("") + sequence2;
            Logger2.debug(NPStringFog.decode(""), tmpStr);
            if (this.pending.containsKey(Long.valueOf(sequence2))) {
                Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + sequence2);
                return;
            }
        }
        // A zero or negative timeout becomes 10000, so every entry made here is timed and gets a
        // timeout message.
        if (timeoutNanos <= 0) {
            timeoutNanos = 10000;
        }
        PendingRequest request = new PendingRequest(requestId, tag, type, subType, sequence2, timeoutNanos, payload);
        // When disconnected, nothing is sent, yet the request is still recorded and timed, so
        // checkTimeouts can resend it later.
        if (SessionManager.getInstance().isConnected()) {
            byte[] jmessage = buildPacket(context, request);
            SessionManager.getInstance().getConnection().getConnection().send(jmessage);
        } else {
            Logger2.severe(NPStringFog.decode(""), !NetworkUtils.isNetworkAvailable() ? NPStringFog.decode("") : NPStringFog.decode(""));
        }
        request.startNanos = System.nanoTime();
        this.pending.put(Long.valueOf(sequence2), request);
        // The int cast of 100000 plus the sequence is the message id that the listener decodes
        // back into the key.
        MessageScheduler.getInstance().rescheduleMessage((int) (100000 + sequence2), timeoutNanos, this.timeoutListener);
    }

    /**
     * Like scheduleAction but with timeout 0: the entry has no timer, startNanos stays 0 and
     * checkTimeouts skips it, so it leaves the map only through cancelAction or completeAction.
     */
    public void sendAction(Context context, long requestId, int type, int subType, byte[] payload, String tag) {
        long sequence2 = ServiceHelper.nextSequence(context);
        if (this.pending.containsKey(Long.valueOf(sequence2))) {
            Logger2.error(NPStringFog.decode(""), NPStringFog.decode("") + sequence2);
            return;
        }
        PendingRequest request = new PendingRequest(requestId, tag, type, subType, sequence2, 0L, payload);
        if (SessionManager.getInstance().isConnected()) {
            byte[] jmessage = buildPacket(context, request);
            SessionManager.getInstance().getConnection().getConnection().send(jmessage);
        } else {
            Logger2.severe(NPStringFog.decode(""), !NetworkUtils.isNetworkAvailable() ? NPStringFog.decode("") : NPStringFog.decode(""));
        }
        this.pending.put(Long.valueOf(sequence2), request);
    }

    public void cancelAction(Context context, long requestId) {
        PendingRequest pendingAction = this.pending.remove(Long.valueOf(requestId));
        if (pendingAction != null) {
            // Only timed entries had a message armed, so only they need it cancelled.
            if (pendingAction.hasTimeout) {
                MessageScheduler.getInstance().cancelMessage((int) (100000 + requestId));
            }
            String tmpStr = NPStringFog.decode("") + pendingAction;
            Logger2.debug(NPStringFog.decode(""), tmpStr);
        }
    }

    public void checkTimeouts(Context context) {
        if (this.pending.isEmpty()) {
            Logger2.debug(NPStringFog.decode(""), NPStringFog.decode(""));
            return;
        }
        for (Map.Entry<Long, PendingRequest> entry : this.pending.entrySet()) {
            PendingRequest value = entry.getValue();
            if (value.hasTimeout) {
                long nanos = System.nanoTime() - value.startNanos;
                // Entries with less than 10000 of their timeout left are only logged; the rest get
                // their retry count bumped and are rebuilt and resent. Example: timeout 10000 with
                // 3000 elapsed leaves 7000, below 10000, so that entry is only logged.
                if (value.timeoutNanos - nanos < 10000) {
                    Logger2.debug(NPStringFog.decode(""), kotlin.collections.unsigned.a_2.t(nanos, NPStringFog.decode(""), NPStringFog.decode("")).append(value.timeoutNanos).toString());
                } else {
                    entry.getValue().incrementRetry();
                    String tmpStr2 = NPStringFog.decode("") + entry.getValue();
                    Logger2.debug(NPStringFog.decode(""), tmpStr2);
                    byte[] bytes = buildPacket(context, entry.getValue());
                    SessionManager.getInstance().getConnection().getConnection().send(bytes);
                }
            }
        }
    }

    public void completeAction(Context context, long requestId) {
        PendingRequest pendingAction = this.pending.remove(Long.valueOf(requestId));
        if (pendingAction == null) {
            Logger2.notice(NPStringFog.decode(""), NPStringFog.decode("") + requestId);
            return;
        }
        String tmpStr = NPStringFog.decode("") + pendingAction;
        Logger2.debug(NPStringFog.decode(""), tmpStr);
        // The removed entry's tag, requestId and type go to ActionDispatcher.dispatchTimeout; an
        // unknown key only logs a notice.
        ActionDispatcher.getInstance().dispatchTimeout(context, pendingAction.tag, pendingAction.requestId, pendingAction.type);
    }

    public PendingRequest getPending(long requestId) {
        return this.pending.get(Long.valueOf(requestId));
    }

    private byte[] buildPacket(Context context, PendingRequest pending) {
        // Rebuilt from the stored fields with a trailing 0L, so a resend reuses the original
        // sequence and payload.
        return PacketBuilder.buildMessage(context, pending.type, pending.subType, pending.sequence, pending.payload, 0L);
    }
}
