// Stand-in: the sign-in service's binder proxy (sign-in is not rebuilt); a type only, since the sign-in client
// stand-in reaches no service.
package app.auth;

import android.os.IBinder;

import moduleloader.RemoteProxy;

public final class ServiceProxy extends RemoteProxy {
    public ServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
