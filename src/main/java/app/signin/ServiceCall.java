package app.signin;

import android.os.RemoteException;

// A call to a connected Play services client that completes the task source it is given.
public interface ServiceCall {
    void accept(Object client, Object source) throws RemoteException;
}
