package app.signin;

import com.google.android.gms.common.ConnectionResult;

// One client's connection callbacks, kept by a sign-in host under the client's key: they take a connection's result.
public interface ConnectionResultListener {
    void onResult(ConnectionResult result);
}
