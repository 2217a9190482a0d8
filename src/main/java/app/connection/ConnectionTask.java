package app.connection;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

// A step of connecting a client that its handler runs once: the service's status code and its resolution.
public abstract class ConnectionTask {
    public Boolean listener = Boolean.TRUE;
    public boolean used;
    public final com.google.android.gms.common.internal.PlayServicesClient baseClient;
    public final int statusCode;
    public final Bundle resolutionBundle;

    public ConnectionTask(com.google.android.gms.common.internal.PlayServicesClient client, int statusCode, Bundle resolutionBundle) {
        this.baseClient = client;
        this.statusCode = statusCode;
        this.resolutionBundle = resolutionBundle;
    }

    public abstract boolean handleSuccess();

    public abstract void reportFailure(ConnectionResult result);

    public final void release() {
        synchronized (this) {
            listener = null;
        }
    }
}
