package app.codec2;

/** How a telemetry client sends: its name, whether it is enabled, and the transport mode (0 is the low-priority one). */
public final class TransportSettings {
    public final String name;
    public final boolean enabled;
    public final int mode;

    public TransportSettings(String name, boolean enabled, int mode) {
        this.name = name;
        this.enabled = enabled;
        this.mode = mode;
    }

    public final String getEndpoint() {
        return this.name;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getMode() {
        return this.mode;
    }
}
