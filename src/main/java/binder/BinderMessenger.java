package binder;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.api.Api;

/** Sends to the messenger behind a bound service's binder. */
public final class BinderMessenger implements Api {
    private final Messenger messenger;

    public BinderMessenger(IBinder binder) throws RemoteException {
        messenger = new Messenger(binder);
    }

    @Override
    public void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}
