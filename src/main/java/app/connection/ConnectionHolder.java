package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

// One bound service of a ConnectionManager and the connections of its clients: state 1 connected, 2 not bound, 3 binding.
public final class ConnectionHolder implements ServiceConnection {
    public final HashMap clients = new HashMap();
    public int state = 2;
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;
    public final ServiceIdentifier identifier;
    public final ConnectionManager manager;

    public ConnectionHolder(ConnectionManager manager, ServiceIdentifier identifier) {
        this.manager = manager;
        this.identifier = identifier;
    }

    public final void bind(String tag, Executor executor) {
        state = 3;
        bound = manager.connectionMonitor.bindService(manager.appContext, identifier.buildIntent(manager.appContext), this, 4225);
        if (bound) {
            manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1, identifier), manager.maxPendingMs);
        } else {
            state = 2;
            manager.connectionMonitor.unbindService(manager.appContext, this);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (manager.connections) {
            manager.handler.removeMessages(1, identifier);
            binder = service;
            componentName = name;
            for (Object client : new ArrayList(clients.values())) {
                ((ServiceConnection) client).onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (manager.connections) {
            manager.handler.removeMessages(1, identifier);
            binder = null;
            componentName = name;
            for (Object client : new ArrayList(clients.values())) {
                ((ServiceConnection) client).onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
