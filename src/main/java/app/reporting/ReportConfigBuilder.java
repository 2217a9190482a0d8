package app.reporting;

import app.codec2.TransportSettings;

/** Builds a telemetry client's settings; flags mark the set fields (1: enabled, 2: mode), both required. */
public final class ReportConfigBuilder {
    public String name;
    public boolean enabled;
    public int mode;
    public byte flags;

    public final TransportSettings build() {
        if (this.flags != 3 || this.name == null) {
            throw new IllegalStateException();
        }
        return new TransportSettings(this.name, this.enabled, this.mode);
    }
}
