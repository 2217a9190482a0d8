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
public abstract class a_2 {
    public final Context c;
    public final ConnectionManager k;
    public final Handler e;
    public final Object f = new Object();
    public final Object g = new Object();
    public ServiceProxy h;
    public ProgressCallbacks i;
    public IInterface l;
    public int m = 1;
    public final MediaHelper n;
    public final ResourceAdapter o;
    public ServiceConnectionListener p;
    public ConnectionResult s;
    public boolean t;
    public volatile ConnectionResponse u;
    public final AtomicInteger v = new AtomicInteger(0);
    // The scopes that the client asks its service for.
    public Set<Scope> w = Collections.emptySet();

    // Told of the outcome of binding the service.
    public interface ProgressCallbacks {
        void e(ConnectionResult result);
    }

    public a_2(Context context, Looper looper, ConnectionManager manager, MediaHelper callbacks, ResourceAdapter failedListener) {
        this.c = context;
        this.k = manager;
        this.e = new ClientHandler(this, looper);
        this.n = callbacks;
        this.o = failedListener;
    }

    // The service's interface descriptor.
    public abstract String r();

    // The action that binds the service.
    public abstract String s();

    public abstract IInterface n(IBinder binder);

    public final boolean d() {
        synchronized (f) {
            return m == 2 || m == 3;
        }
    }

    public final boolean h() {
        synchronized (f) {
            return m == 4;
        }
    }

    // Whether the connection's telemetry settings are kept.
    public boolean v() {
        return false;
    }

    // The connected service.
    public final IInterface q() {
        synchronized (f) {
            return l;
        }
    }

    // Asks the bound broker for the service under the scopes; it answers through a ClientConnection. The request's
    // service id and versions are 0.
    public final void f(IInterface accountAccessor, Set<Scope> scopes) {
        GetServiceRequest request = new GetServiceRequest(0, 0, 0, null, accountAccessor == null ? null : accountAccessor.asBinder(),
                scopes.toArray(new Scope[0]), null, null, null, null, false, 0, false, null);
        synchronized (g) {
            if (h != null) {
                h.registerCallback(new ClientConnection(this, v.get()), request);
            }
        }
    }

    // After a suspension has been reported to the callbacks.
    public void u() {
    }

    // Moves to the state: a connecting state binds the service (again), the disconnected state unbinds it.
    public final void x(int state, IInterface service) {
        synchronized (f) {
            m = state;
            l = service;
            if (state == 1) {
                if (p != null) {
                    k.unbindService(new ServiceIdentifier(s(), false), p);
                    p = null;
                }
            } else if (state == 2 || state == 3) {
                ServiceIdentifier identifier = new ServiceIdentifier(s(), false);
                if (p != null) {
                    k.unbindService(identifier, p);
                    v.incrementAndGet();
                }
                p = new ServiceConnectionListener(this, v.get());
                if (!k.bindService(identifier, p, getClass().getName())) {
                    e.sendMessage(e.obtainMessage(4, v.get(), 16));
                }
            }
        }
    }

    public static boolean w(a_2 client, int expected, int state, IInterface service) {
        synchronized (client.f) {
            if (client.m != expected) {
                return false;
            }
            client.x(state, service);
            return true;
        }
    }
}
