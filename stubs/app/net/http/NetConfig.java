package app.net.http;

import java.util.UUID;

/**
 * Stand-in for the China Unicom login SDK's server settings (not rebuilt): it knows no server, so each endpoint is
 * empty; the session id of the set-up and the request's time-out.
 */
public final class NetConfig {
    public static final String releaseEndpoint = "";
    public static final String testEndpoint = "";
    public static final String defaultEndpoint = "";
    public static final String debugEndpoint = "";
    public static final String endpointSuffix = "";
    public static int timeout;
    private static String sessionId;

    public static void generateSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }
}
