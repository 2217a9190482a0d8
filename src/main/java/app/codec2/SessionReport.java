package app.codec2;

/** Session report written by {@link ReportEncoderConfig}. */
public final class SessionReport {
    public Object sdkVersion;
    public Object gmpAppId;
    public Object installationUuid;
    public Object buildIdMappingForArch;
    public Object deviceArch;
    public Object processUpTime;
    public Object threads;
}
