package app.session;

// Holds a client's connection callbacks (ConnectionCallbacks), which the client runtime tells of connect and suspend,
// or the media image a frame wraps.
public final class MediaHelper {
    public final Object delegate;

    public MediaHelper(Object delegate) {
        this.delegate = delegate;
    }
}
