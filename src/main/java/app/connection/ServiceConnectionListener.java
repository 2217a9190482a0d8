package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class ServiceConnectionListener implements ServiceConnection {
    public final int serviceId;
    public final com.google.android.gms.common.internal.a_2 client;

    public ServiceConnectionListener(com.google.android.gms.common.internal.a_2 client, int serviceId) {
        this.client = client;
        this.serviceId = serviceId;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        com.google.android.gms.common.internal.a_2 client = this.client;
        if (service == null) {
            int state;
            synchronized (client.f) {
                state = client.m;
            }
            int msgType;
            if (state == 3) {
                client.t = true;
                msgType = 5;
            } else {
                msgType = 4;
            }
            Handler handler = client.e;
            handler.sendMessage(handler.obtainMessage(msgType, client.v.get(), 16));
            return;
        }
        synchronized (client.g) {
            com.google.android.gms.common.internal.a_2 client3 = this.client;
            IInterface local = service.queryLocalInterface(NPStringFog.decode(""));
            client3.h = local != null && local instanceof ServiceProxy
                    ? (ServiceProxy) local
                    : new ServiceProxy(service);
        }
        com.google.android.gms.common.internal.a_2 client4 = this.client;
        int serviceId = this.serviceId;
        ConnectCallback callback = new ConnectCallback(client4, 0);
        Handler handler = client4.e;
        handler.sendMessage(handler.obtainMessage(7, serviceId, -1, callback));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        com.google.android.gms.common.internal.a_2 client;
        synchronized (this.client.g) {
            client = this.client;
            client.h = null;
        }
        int serviceId = this.serviceId;
        Handler handler = client.e;
        handler.sendMessage(handler.obtainMessage(6, serviceId, 1));
    }
}
