/*
 * Runs on the client's looper and dispatches connection lifecycle messages for its
 * PlayServicesClient owner. Each message's arg1 is first compared with the owner's
 * disconnectCount, so messages posted for an earlier connection are dropped. Types 3, 4 and 5
 * report a ConnectionResult to progressCallbacks, type 6 handles a suspension, and types 1, 2 and
 * 7 run the ConnectionTask in message.obj. For a task, a nonzero status code or a false
 * handleSuccess moves the owner to state 1 and reports a failure; afterwards the task is marked
 * used and released whatever the outcome.
 */
package app.connection;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import app.common.BaseHandler;
import app.session.MediaHelper;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ClientHandler extends BaseHandler {
    public final com.google.android.gms.common.internal.PlayServicesClient owner;

    public ClientHandler(com.google.android.gms.common.internal.PlayServicesClient owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // For a stale message only the task-carrying types 1, 2 and 7 need their object released;
        // any other stale type is dropped without action.
        if (this.owner.disconnectCount.get() != message.arg1) {
            int msgType = message.what;
            if (msgType == 2 || msgType == 1 || msgType == 7) {
                ConnectionTask task = (ConnectionTask) message.obj;
                task.release();
                return;
            }
            return;
        }
        int msgType = message.what;
        if ((msgType == 1 || msgType == 7 || msgType == 4 || msgType == 5) && !this.owner.isConnecting()) {
            ConnectionTask task = (ConnectionTask) message.obj;
            task.release();
            return;
        }
        int msgType2 = message.what;
        if (msgType2 == 4) {
            // arg2 carries the error code; ServiceConnectionListener sends 16 when it gets a null
            // binder, so the recorded result here is ConnectionResult(16).
            this.owner.lastConnectionResult = new ConnectionResult(message.arg2);
            com.google.android.gms.common.internal.PlayServicesClient client = this.owner;
            // Retries with state 3 only when the client's start class can be loaded
            checkClass:
            {
                if (!client.localConnectionTried && !TextUtils.isEmpty(client.getServiceDescriptor()) && !TextUtils.isEmpty(null)) {
                    try {
                        Class.forName(client.getServiceDescriptor());
                    } catch (ClassNotFoundException e) {
                        break checkClass;
                    }
                    if (!this.owner.localConnectionTried) {
                        this.owner.setState(3, null);
                        return;
                    }
                }
            }
            ConnectionResult result;
            // Code 8 is the fallback when no earlier result was recorded on the owner.
            if (this.owner.lastConnectionResult != null) {
                result = this.owner.lastConnectionResult;
            } else {
                result = new ConnectionResult(8);
            }
            this.owner.progressCallbacks.onReportServiceBinding(result);
            System.currentTimeMillis();
            return;
        }
        // Type 5 is posted when a null binder arrives in state 3; it reports the recorded result
        // without trying any further attempt.
        if (msgType2 == 5) {
            ConnectionResult result;
            if (this.owner.lastConnectionResult != null) {
                result = this.owner.lastConnectionResult;
            } else {
                result = new ConnectionResult(8);
            }
            this.owner.progressCallbacks.onReportServiceBinding(result);
            System.currentTimeMillis();
            return;
        }
        if (msgType2 == 3) {
            PendingIntent pendingIntent;
            // The resolution is attached only when obj is a PendingIntent; any other object yields
            // a result without a resolution.
            if (message.obj instanceof PendingIntent) {
                pendingIntent = (PendingIntent) message.obj;
            } else {
                pendingIntent = null;
            }
            ConnectionResult result = new ConnectionResult(message.arg2, pendingIntent);
            this.owner.progressCallbacks.onReportServiceBinding(result);
            System.currentTimeMillis();
            return;
        }
        if (msgType2 == 6) {
            // The owner passes through state 5 while callbacks run; the compare-and-set then moves
            // it to 1 only if it is still 5, so a state change made by a callback is not
            // overwritten.
            this.owner.setState(5, null);
            // arg2 is the suspension reason; ServiceConnectionListener sends 1.
            MediaHelper mediaHelper = this.owner.connectionCallbacks;
            if (mediaHelper != null) {
                int reason = message.arg2;
                ((ConnectionCallbacks) mediaHelper.delegate).onConnectionSuspended(reason);
            }
            this.owner.onConnectionSuspended();
            com.google.android.gms.common.internal.PlayServicesClient.compareAndSetState(this.owner, 5, 1, null);
            return;
        }
        // A type 2 task runs only on an owner that is already connected; otherwise it is released
        // unrun.
        if (msgType2 == 2 && !this.owner.isConnected()) {
            ConnectionTask task = (ConnectionTask) message.obj;
            task.release();
            return;
        }
        int msgType3 = message.what;
        // Any type not handled above is unexpected and only logged with a stack trace.
        if (msgType3 != 2 && msgType3 != 1 && msgType3 != 7) {
            String valueOf = kotlin.collections.unsigned.a_2.l(msgType3, NPStringFog.decode(""));
            Exception e = new Exception();
            Log.wtf(NPStringFog.decode(""), valueOf, e);
        } else {
            ConnectionTask task = (ConnectionTask) message.obj;
            String prefix = NPStringFog.decode("");
            Boolean listener;
            // listener and used are read under the task's lock; a task delivered a second time
            // logs a warning but still proceeds.
            synchronized (task) {
                listener = task.listener;
                if (task.used) {
                    String obj = task.toString();
                    Log.w(NPStringFog.decode(""), new StringBuilder(prefix).append(obj)
                            .append(NPStringFog.decode("")).toString());
                }
            }
            if (listener != null) {
                com.google.android.gms.common.internal.PlayServicesClient client = task.baseClient;
                int code = task.statusCode;
                // A nonzero status code fails at once, taking a resolution PendingIntent from the
                // task's bundle when there is one.
                if (code != 0) {
                    client.setState(1, null);
                    Bundle extras = task.resolutionBundle;
                    task.reportFailure(new ConnectionResult(code, (extras != null ? (PendingIntent) extras.getParcelable(NPStringFog.decode("")) : null)));
                } else if (!task.handleSuccess()) {
                    client.setState(1, null);
                    task.reportFailure(new ConnectionResult(8, null));
                }
            }
            // Setting used after the callbacks is what makes a repeated delivery of the same task
            // hit the warning above.
            synchronized (task) {
                task.used = true;
            }
            task.release();
        }
    }

}
