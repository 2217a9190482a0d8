package app.api;

import android.os.Message;
import android.os.RemoteException;

/** The way to a bound service's messenger: a {@code ServiceClient} sends its requests through it. */
public interface Api {
    void send(Message message) throws RemoteException;
}
