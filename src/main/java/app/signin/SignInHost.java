package app.signin;

import android.os.Handler;

import java.util.Map;

// The host of Play services clients' connections: its handler, and each client's callbacks by its key.
public final class SignInHost {
    public final Handler handler;
    public final Map<SignInKey, ConnectionResultListener> holders;

    public SignInHost(Handler handler, Map<SignInKey, ConnectionResultListener> holders) {
        this.handler = handler;
        this.holders = holders;
    }
}
