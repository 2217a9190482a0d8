// Stand-in for the JCore SDK's IDataShare, the binder interface of the SDK's data-share service in another process;
// the SDK is not served by Maven Central. Only the call the tree makes on it.
package cn.jiguang.android;

import android.os.Bundle;
import android.os.RemoteException;

public interface IDataShare {

    void onAction(String method, String arg, Bundle extras) throws RemoteException;
}
