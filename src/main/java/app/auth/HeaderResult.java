package app.auth;

/** Values read from the headers of an auth response. */
public final class HeaderResult {
    public String cookie;
    public String sessionId;
    public String token;
    public boolean updated;
}
