package app.codec2;

/** Telemetry message written by {@link MetricsEncoder}. */
public final class ClientMetrics {
    public Object clientInfo;
    public Object sessionInfo;
    public Object osInfo;
    public Object logSource;
    public Object timeInfo;
    public Object eventName;
    public Object eventCode;
    public Object errorCode;
    public Object component;
    public Object hostInfo;
    public Object metadata;
}
