package app.auth2;

/** Two values held together (for the preference migration: the two stores that hold the migration flag). */
public final class CameraDevice {
    public Object first;
    public Object second;

    public CameraDevice(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
