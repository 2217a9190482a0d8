// Stand-in: Play services' sign-in client (sign-in is not rebuilt), with the members the sign-in coordinator
// (app.signin.AccountSignInTask) calls. No sign-in service is there: asking for it fails as a lost binder does, so
// the coordinator answers that no account is signed in.
package app.auth;

import android.content.Context;
import android.os.DeadObjectException;

public final class GoogleApiClient {
    public final Context context;
    public final Integer version;

    public GoogleApiClient(Context context, Integer version) {
        this.context = context;
        this.version = version;
    }

    public ServiceProxy getService() throws DeadObjectException {
        throw new DeadObjectException();
    }

    public void disconnect() {
    }
}
