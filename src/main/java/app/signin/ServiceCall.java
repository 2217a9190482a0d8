package app.signin;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

// A call to a connected Play services client that completes the task source it is given.
public interface ServiceCall extends RemoteCall {
    void accept(Object client, Object source) throws RemoteException;
}
