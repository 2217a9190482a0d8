// Stand-in for the JCore SDK's IDataShare, the binder interface of the SDK's data-share service in another process;
// the SDK is not served by Maven Central. Only the calls made on it; Stub.asInterface answers the
// service's own object when the binder is local, and has no proxy for a remote one.
package cn.jiguang.android;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataShare {

    void onAction(String method, String arg, Bundle extras) throws RemoteException;

    Bundle execute(String method, String arg, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements IDataShare {

        public static IDataShare asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IDataShare.class.getName());
            return local instanceof IDataShare ? (IDataShare) local : null;
        }
    }
}
