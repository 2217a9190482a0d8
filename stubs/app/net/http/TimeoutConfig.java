package app.net.http;

/** Stand-in for the China Unicom login SDK's time-out steps (not rebuilt), ms. */
public final class TimeoutConfig {
    private static final TimeoutConfig instance = new TimeoutConfig();
    public int shortTimeout;
    public int mediumTimeout;
    public int longTimeout;
    public int maxTimeout;

    public static TimeoutConfig getInstance() {
        return instance;
    }
}
