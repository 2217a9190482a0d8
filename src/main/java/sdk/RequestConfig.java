package sdk;

/** Timeouts (ms) of one telecom auth request; 0 or less means the 5 s default. */
public final class RequestConfig {
    public int connectTimeout;
    public int readTimeout;
}
