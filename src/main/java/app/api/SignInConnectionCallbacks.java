package app.api;

// A sign-in coordinator's connection callbacks: the sign-in client is connected (start signing in), or suspended.
public interface SignInConnectionCallbacks {
    void startSignIn();

    void onConnectionSuspended(int cause);
}
