package shared;

import android.os.IBinder;

import moduleloader.RemoteProxy;

/** The app's side of a detector in the module: 1 starts it, 2 closes it (both one-way), 3 detects in a frame. */
public final class RemoteDetector extends RemoteProxy {
    /** {@code kind} tells the proxies of the app apart; this one has no variants. */
    public RemoteDetector(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor);
    }
}
