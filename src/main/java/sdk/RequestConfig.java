package sdk;

/** Timeouts (ms) of one telecom auth request: connect and read (0 or less means the 5 s default), and the whole request's. */
public final class RequestConfig {
    public int connectTimeout;
    public int readTimeout;
    public int totalTimeout;
}
