// Stand-in: the binder of Play services' sign-in callbacks (sign-in is not rebuilt), which the sign-in service
// answers through; the sign-in coordinator takes the answer in postResult.
package app.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class BaseCallbacks extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void postResult(AuthResponse response) throws RemoteException;
}
