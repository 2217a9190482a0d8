package app.connection;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

// The process's current telemetry settings: the newest version that a connected service has sent, else the default.
public final class TelemetrySettings {
    public static final RootTelemetryConfiguration defaultSender = new RootTelemetryConfiguration(0, false, false, 0, 0);
    private static TelemetrySettings instance;
    public RootTelemetryConfiguration current;

    public static synchronized TelemetrySettings getInstance() {
        if (instance == null) {
            instance = new TelemetrySettings();
        }
        return instance;
    }
}
