package app.session;

/** A session's pending step; once detached it no longer moves its session. */
public final class PendingSession {
    public SessionState state;

    public boolean detached;
}
