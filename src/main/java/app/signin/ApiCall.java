package app.signin;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

// A call that a Play services connection runs for its client, of a kind: whether it resolves missing features first,
// the features it needs, how it fails (a status or an exception), its run on the connection and, when its listener
// registration changes, its part in it.
public abstract class ApiCall {
    public final int kind;

    public ApiCall(int kind) {
        this.kind = kind;
    }

    // A remote failure as a status.
    public static Status toStatus(RemoteException e) {
        return new Status(CommonStatusCodes.REMOTE_EXCEPTION, e.getLocalizedMessage());
    }

    public abstract boolean isEnabled(ApiConnection connection);

    public abstract Feature[] getRequiredFeatures(ApiConnection connection);

    public abstract void onFailure(Status status);

    public abstract void onError(Exception error);

    public abstract void doExecute(ApiConnection connection) throws DeadObjectException;

    public abstract void setListenerState(PendingCalls registration, boolean enabled);
}
