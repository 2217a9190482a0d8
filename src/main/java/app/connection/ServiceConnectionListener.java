/*
 * Android ServiceConnection for one client binding, turning framework callbacks into messages on
 * the client's handler. A null binder posts type 5 if the client is in state 3, marking
 * localConnectionTried, and type 4 otherwise, both with error 16. A real binder is stored as the
 * client's serviceBroker under serviceBrokerLock, then type 7 is posted with a ConnectCallback. A
 * disconnect clears serviceBroker under the same lock and posts type 6 with reason 1.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ServiceConnectionListener implements ServiceConnection {
    public final int serviceId;
    public final com.google.android.gms.common.internal.PlayServicesClient client;

    public ServiceConnectionListener(com.google.android.gms.common.internal.PlayServicesClient client, int serviceId) {
        this.client = client;
        this.serviceId = serviceId;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        com.google.android.gms.common.internal.PlayServicesClient client = this.client;
        if (service == null) {
            int state;
            // The state is read under the client's lock so this decision sees a consistent value.
            synchronized (client.lock) {
                state = client.state;
            }
            int msgType;
            if (state == 3) {
                client.localConnectionTried = true;
                msgType = 5;
            } else {
                msgType = 4;
            }
            Handler handler = client.handler;
            // arg1 is the current disconnectCount, so ClientHandler accepts the message; arg2 16
            // becomes the error code of the reported result.
            handler.sendMessage(handler.obtainMessage(msgType, client.disconnectCount.get(), 16));
            return;
        }
        synchronized (client.serviceBrokerLock) {
            com.google.android.gms.common.internal.PlayServicesClient client3 = this.client;
            IInterface local = service.queryLocalInterface(NPStringFog.decode(""));
            // An in-process binder that is already a ServiceProxy is reused; any other binder is
            // wrapped in a new one.
            client3.serviceBroker = local != null && local instanceof ServiceProxy
                    ? (ServiceProxy) local
                    : new ServiceProxy(service);
        }
        com.google.android.gms.common.internal.PlayServicesClient client4 = this.client;
        int serviceId = this.serviceId;
        ConnectCallback callback = new ConnectCallback(client4, 0);
        Handler handler = client4.handler;
        // Here arg1 is serviceId, and ClientHandler runs the callback only when that equals its
        // current disconnectCount.
        handler.sendMessage(handler.obtainMessage(7, serviceId, -1, callback));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        com.google.android.gms.common.internal.PlayServicesClient client;
        synchronized (this.client.serviceBrokerLock) {
            client = this.client;
            client.serviceBroker = null;
        }
        int serviceId = this.serviceId;
        Handler handler = client.handler;
        // arg2 of 1 becomes the reason passed to onConnectionSuspended.
        handler.sendMessage(handler.obtainMessage(6, serviceId, 1));
    }
}
