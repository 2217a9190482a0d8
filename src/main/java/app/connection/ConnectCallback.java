package app.connection;

import com.google.android.gms.common.ConnectionResult;

// The service is bound: tells the client's progress callbacks, which go on to ask the service for its interface.
public final class ConnectCallback extends ConnectionTask {
    public ConnectCallback(com.google.android.gms.common.internal.PlayServicesClient client, int statusCode) {
        super(client, statusCode, null);
    }

    @Override
    public final boolean handleSuccess() {
        baseClient.progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
        return true;
    }

    @Override
    public final void reportFailure(ConnectionResult result) {
        baseClient.progressCallbacks.onReportServiceBinding(result);
    }
}
