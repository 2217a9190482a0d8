package app.auth2;

/**
 * Two values held together (for the preference migration: the two stores that hold the migration flag); for the China
 * Mobile client's probe (BackgroundTask kind 3), the client that holds its request sender.
 */
public final class CameraDevice {
    public Object first;
    public Object second;
    public Object requester;

    public CameraDevice(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
