package shared;

import android.os.IBinder;

import moduleloader.RemoteProxy;

/** The app's side of the module's entry point. */
public final class RemoteCreatorProxy extends RemoteProxy implements RemoteCreator {
    /** {@code kind} tells the proxies of the app apart; this one has no variants. */
    public RemoteCreatorProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
    }
}
