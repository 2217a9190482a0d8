/*
 * Wraps one remote call so that its outcome completes a TaskCompletionSource. doExecute runs the
 * holder's RemoteCall against the connection's listener. DeadObjectException is rethrown, other
 * RemoteExceptions become a Status turned into an API exception, and runtime errors fail the task
 * directly. setListenerState records the task in a pending-calls map with a completion listener.
 * Completion uses trySetException, so a task already finished is left unchanged.
 */
package app.signin;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.media2.TaskCompletionSource;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.ApiExceptionUtil;

import app.tasks.PendingCallRemover;

import java.util.Map;

public final class ResultHolderTask extends ApiCall {
    public final TaskCompletionSource taskSource;
    public final TaskCall call;
    public final StatusConverter statusConverter;

    public ResultHolderTask(
            int kind, TaskCall call, TaskCompletionSource source, StatusConverter statusConverter) {
        super(kind);
        taskSource = source;
        this.call = call;
        this.statusConverter = statusConverter;
        // Kind 2 cannot be combined with an enabled call, and the constructor rejects that
        // pairing.
        if (kind == 2 && call.enabled) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
    }

    @Override
    public final boolean isEnabled(ApiConnection connection) {
        return call.enabled;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiConnection connection) {
        return call.features;
    }

    @Override
    public final void onFailure(Status status) {
        // getClass only forces a null check on statusConverter; the exception itself comes from
        // ApiExceptionUtil.
        statusConverter.getClass();
        taskSource.trySetException(ApiExceptionUtil.fromStatus(status));
    }

    @Override
    public final void onError(Exception error) {
        taskSource.trySetException(error);
    }

    @Override
    public final void doExecute(ApiConnection connection) throws DeadObjectException {
        try {
            ((RemoteCall) call.holder.callback).accept(connection.listener, taskSource);
        } catch (DeadObjectException e) {
            // A dead binder is rethrown to the caller instead of failing the task, so the lost
            // connection is handled there.
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiCall.toStatus(e));
        } catch (RuntimeException e) {
            taskSource.trySetException(e);
        }
    }

    @Override
    public final void setListenerState(PendingCalls registration, boolean enabled) {
        Map map = registration.map;
        Boolean v = enabled;
        TaskCompletionSource source = taskSource;
        // The enabled flag is stored per task source. A PendingCallRemover, built from the
        // registration, the source and code 26, is then attached to run when the task completes.
        map.put(source, v);
        source.task.addOnCompleteListener(new PendingCallRemover(registration, source, 26, false));
    }
}
