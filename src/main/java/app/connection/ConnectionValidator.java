/*
 * Finishes a connection attempt once the remote service has answered with a binder. handleSuccess
 * checks that the binder's interface descriptor equals the client's expected one, builds the
 * service interface and moves the client to state 4 from state 2 or state 3, then calls
 * onConnected. A descriptor mismatch, a null interface, a client in any other state, or a
 * RemoteException returns false, which ClientHandler turns into a failure with code 8.
 * reportFailure forwards a result to the client's failure listener when one is set.
 */
package app.connection;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import app.session.MediaHelper;
import app.ui.bridge.ResourceAdapter;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ConnectionValidator extends ConnectionTask {
    public final com.google.android.gms.common.internal.PlayServicesClient client;
    public final IBinder binder;

    public ConnectionValidator(com.google.android.gms.common.internal.PlayServicesClient client, int serviceId, IBinder binder, Bundle args) {
        super(client, serviceId, args);
        this.client = client;
        this.binder = binder;
    }

    @Override
    public final void reportFailure(ConnectionResult connectionResult) {
        // The failure listener is optional; without one the result is dropped.
        ResourceAdapter adapter = this.client.connectionFailedListener;
        if (adapter != null) {
            OnConnectionFailedListener callback = (OnConnectionFailedListener) adapter.target;
            callback.onConnectionFailed(connectionResult);
        }
        System.currentTimeMillis();
    }

    @Override
    public final boolean handleSuccess() {
        String interfaceDescriptor = NPStringFog.decode("");
        IInterface iInterface;
        try {
            IBinder binder2 = this.binder;
            // A null binder throws NullPointerException here, which the RemoteException handler
            // below does not catch.
            Preconditions.checkNotNull(binder2);
            String descriptor = binder2.getInterfaceDescriptor();
            if (!this.client.getServiceDescriptor().equals(descriptor)) {
                String expected = this.client.getServiceDescriptor();
                Log.w(interfaceDescriptor, new StringBuilder(NPStringFog.decode(""))
                        .append(expected).append(NPStringFog.decode("")).append(descriptor).toString());
                return false;
            }
            iInterface = this.client.createServiceInterface(this.binder);
            if (iInterface != null) {
                // The transition is tried from 2 and then from 3; a client already in another
                // state, such as after a disconnect, gets no transition and the method returns
                // false.
                if (com.google.android.gms.common.internal.PlayServicesClient.compareAndSetState(this.client, 2, 4, iInterface) || 
                    com.google.android.gms.common.internal.PlayServicesClient.compareAndSetState(this.client, 3, 4, iInterface)) {
                    // Clearing the last error keeps ClientHandler from reporting a stale result
                    // for a later failure.
                    this.client.lastConnectionResult = null;
                    MediaHelper mediaHelper = this.client.connectionCallbacks;
                    if (mediaHelper != null) {
                        ConnectionCallbacks callbacks = (ConnectionCallbacks) mediaHelper.delegate;
                        // onConnected receives a null hint bundle.
                        callbacks.onConnected(null);
                    }
                    return true;
                }
            }
            return false;
        } catch (RemoteException e) {
            Log.w(interfaceDescriptor, NPStringFog.decode(""));
            return false;
        }
    }
}
