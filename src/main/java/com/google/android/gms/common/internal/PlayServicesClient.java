package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.connection.ClientConnection;

import app.connection.ClientHandler;
import app.connection.ConnectionManager;
import app.connection.ConnectionResponse;
import app.connection.ServiceConnectionListener;
import app.connection.ServiceIdentifier;
import app.connection.GetServiceRequest;
import app.connection.ServiceProxy;
import app.session.MediaHelper;
import app.ui.bridge.ResourceAdapter;

// A Play services client, as the client runtime of app.connection drives it: its state
// (1 disconnected, 2 and 3 connecting, 4 connected, 5 suspended), its binding through a ConnectionManager, and
// the handler, locks and callbacks that the connection pieces read.
public abstract class PlayServicesClient {
    public final Context context;
    public final ConnectionManager connectionManager;
    public final Handler handler;
    public final Object lock = new Object();
    public final Object serviceBrokerLock = new Object();
    public ServiceProxy serviceBroker;
    public ProgressCallbacks progressCallbacks;
    public IInterface service;
    public int state = 1;
    public final MediaHelper connectionCallbacks;
    public final ResourceAdapter connectionFailedListener;
    public ServiceConnectionListener serviceConnection;
    public ConnectionResult lastConnectionResult;
    public boolean localConnectionTried;
    public volatile ConnectionResponse connectionInfo;
    public final AtomicInteger disconnectCount = new AtomicInteger(0);
    // The scopes that the client asks its service for.
    public Set<Scope> scopes = Collections.emptySet();

    // Told of the outcome of binding the service.
    public interface ProgressCallbacks {
        void onReportServiceBinding(ConnectionResult result);
    }

    public PlayServicesClient(Context context, Looper looper, ConnectionManager manager, MediaHelper callbacks, ResourceAdapter failedListener) {
        this.context = context;
        this.connectionManager = manager;
        this.handler = new ClientHandler(this, looper);
        this.connectionCallbacks = callbacks;
        this.connectionFailedListener = failedListener;
    }

    // The service's interface descriptor.
    public abstract String getServiceDescriptor();

    // The action that binds the service.
    public abstract String getStartServiceAction();

    public abstract IInterface createServiceInterface(IBinder binder);

    public final boolean isConnecting() {
        synchronized (lock) {
            return state == 2 || state == 3;
        }
    }

    public final boolean isConnected() {
        synchronized (lock) {
            return state == 4;
        }
    }

    // Whether the connection's telemetry settings are kept.
    public boolean usesClientTelemetry() {
        return false;
    }

    // The connected service.
    public final IInterface getService() {
        synchronized (lock) {
            return service;
        }
    }

    // Asks the bound broker for the service under the scopes; it answers through a ClientConnection. The request's
    // service id and versions are 0.
    public final void getRemoteService(IInterface accountAccessor, Set<Scope> scopes) {
        GetServiceRequest request = new GetServiceRequest(0, 0, 0, null, accountAccessor == null ? null : accountAccessor.asBinder(),
                scopes.toArray(new Scope[0]), null, null, null, null, false, 0, false, null);
        synchronized (serviceBrokerLock) {
            if (serviceBroker != null) {
                serviceBroker.registerCallback(new ClientConnection(this, disconnectCount.get()), request);
            }
        }
    }

    // After a suspension has been reported to the callbacks.
    public void onConnectionSuspended() {
    }

    // Moves to the state: a connecting state binds the service (again), the disconnected state unbinds it.
    public final void setState(int state, IInterface service) {
        synchronized (lock) {
            this.state = state;
            this.service = service;
            if (state == 1) {
                if (serviceConnection != null) {
                    connectionManager.unbindService(new ServiceIdentifier(getStartServiceAction(), false), serviceConnection);
                    serviceConnection = null;
                }
            } else if (state == 2 || state == 3) {
                ServiceIdentifier identifier = new ServiceIdentifier(getStartServiceAction(), false);
                if (serviceConnection != null) {
                    connectionManager.unbindService(identifier, serviceConnection);
                    disconnectCount.incrementAndGet();
                }
                serviceConnection = new ServiceConnectionListener(this, disconnectCount.get());
                if (!connectionManager.bindService(identifier, serviceConnection, getClass().getName())) {
                    handler.sendMessage(handler.obtainMessage(4, disconnectCount.get(), 16));
                }
            }
        }
    }

    public static boolean compareAndSetState(PlayServicesClient client, int expected, int state, IInterface service) {
        synchronized (client.lock) {
            if (client.state != expected) {
                return false;
            }
            client.setState(state, service);
            return true;
        }
    }
}
