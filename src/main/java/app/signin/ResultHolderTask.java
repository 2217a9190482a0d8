package app.signin;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.media2.TaskCompletionSource;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.ApiExceptionUtil;

import app.tasks.PendingCallRemover;

import java.util.Map;

public final class ResultHolderTask extends ApiCall {
    public final TaskCompletionSource taskSource;
    public final TaskCall feature;
    public final StatusConverter notifier;

    public ResultHolderTask(
            int kind, TaskCall initializer, TaskCompletionSource source, StatusConverter holder) {
        super(kind);
        taskSource = source;
        feature = initializer;
        notifier = holder;
        if (kind == 2 && initializer.enabled) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }
    }

    @Override
    public final boolean isEnabled(ApiConnection connection) {
        return feature.enabled;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiConnection connection) {
        return feature.features;
    }

    @Override
    public final void onFailure(Status status) {
        notifier.getClass();
        ApiException exception;
        exception = ApiExceptionUtil.fromStatus(status);
        taskSource.trySetException(exception);
    }

    @Override
    public final void onError(Exception error) {
        taskSource.trySetException(error);
    }

    @Override
    public final void doExecute(ApiConnection connection) throws DeadObjectException {
        try {
            ((RemoteCall) feature.holder.callback).accept(connection.listener, taskSource);
        } catch (DeadObjectException e) {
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
        map.put(source, v);
        source.task.addOnCompleteListener(new PendingCallRemover(registration, source, 26, false));
    }
}
