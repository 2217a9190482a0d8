/*
 * Shares one ConnectionHolder per ServiceIdentifier among many client connections, with all map
 * access done under the connections map's lock. bindService creates and binds a holder on first
 * use, or adds the client to an existing holder, and returns the holder's bound flag.
 * unbindService removes a client and, when the last one leaves, posts a delayed message 0 with the
 * identifier as its object. A bind arriving within that delay removes the pending message and
 * reuses the same holder.
 */
package app.connection;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.Message;

import app.camera.provider.ConnectionHandlerCallback;
import app.common.BaseHandler;
import com.google.android.gms.common.stats.ConnectionTracker;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.HashMap;

public final class ConnectionManager extends ConnectionManagerBase {
    /**
     * Keys are ServiceIdentifier, so lookups depend on its equals and hashCode; values are
     * ConnectionHolder.
     */
    public final HashMap connections;
    public final Context appContext;
    public volatile BaseHandler handler;
    public final ConnectionTracker connectionMonitor;
    /**
     * Grace period of 5000 ms between the last client leaving and message 0 firing.
     */
    public final long unbindDelayMs;
    public final long maxPendingMs;

    public ConnectionManager(Context context, Looper looper) {
        HashMap map = new HashMap();
        this.connections = map;
        ConnectionHandlerCallback handlerCallback = new ConnectionHandlerCallback(this, 1);
        this.appContext = context.getApplicationContext();
        BaseHandler newHandler = new BaseHandler(looper, handlerCallback);
        Looper.getMainLooper();
        this.handler = newHandler;
        this.connectionMonitor = ConnectionTracker.getInstance();
        this.unbindDelayMs = 5000L;
        this.maxPendingMs = 300000L;
    }

    /**
     * Throws IllegalStateException for an identifier with no holder or a connection not registered
     * with it, and NullPointerException for a null connection.
     */
    public final void unbindService(ServiceIdentifier name, ServiceConnection connection) {
        String notBoundMessage = NPStringFog.decode("");
        String unknownMessage = NPStringFog.decode("");
        Preconditions.checkNotNullWithMessage(connection, NPStringFog.decode(""));
        synchronized(this.connections) {
            ConnectionHolder holder = (ConnectionHolder)this.connections.get(name);
            if(holder == null) {
                throw new IllegalStateException(unknownMessage.concat(name.toString()));
            }
            if(!holder.clients.containsKey(connection)) {
                throw new IllegalStateException(notBoundMessage.concat(name.toString()));
            }
            holder.clients.remove(connection);
            // Only removal of the last client schedules the message; passing name as obj lets
            // removeMessages(0, name) in bindService find exactly this one.
            if(holder.clients.isEmpty()) {
                Message message = this.handler.obtainMessage(0, name);
                this.handler.sendMessageDelayed(message, this.unbindDelayMs);
            }
        }
    }

    public final boolean bindService(ServiceIdentifier name, ServiceConnectionListener connection, String str) {
        String alreadyBoundMessage = NPStringFog.decode("");
        boolean connected;
        synchronized(this.connections) {
            ConnectionHolder holder = (ConnectionHolder)this.connections.get(name);
            if(holder == null) {
                holder = new ConnectionHolder(this, name);
                holder.clients.put(connection, connection);
                holder.bind(str, null);
                this.connections.put(name, holder);
            }
            else {
                // Cancels any pending idle message first so the holder is not handled as idle
                // while a new client joins.
                this.handler.removeMessages(0, name);
                if(holder.clients.containsKey(connection)) {
                    throw new IllegalStateException(alreadyBoundMessage.concat(name.toString()));
                }
                holder.clients.put(connection, connection);
                // In state 1 the new client gets the existing component and binder immediately; in
                // state 2 the holder binds again; in other states the client is only registered.
                switch(holder.state) {
                    case 1: {
                        connection.onServiceConnected(holder.componentName, holder.binder);
                        break;
                    }
                    case 2: {
                        holder.bind(str, null);
                    }
                }
            }
            // For a newly created holder this is the outcome of the bind attempt just made.
            connected = holder.bound;
        }
        return connected;
    }

}
