package app.connection;

// The callbacks binder that a client hands the service with its request: the service answers through it (CallbackStub).
public final class ClientConnection extends CallbackStub {
    public com.google.android.gms.common.internal.PlayServicesClient client;
    public final int serviceId;

    public ClientConnection(com.google.android.gms.common.internal.PlayServicesClient client, int serviceId) {
        this.client = client;
        this.serviceId = serviceId;
    }
}
