package auth;

/** Runs the telecom SDK's host look-up ({@link HostPrefetch}) off the caller's thread. */
public final class HostLookupStarter {
    public void execute(HostPrefetch prefetch) {
        new Thread(prefetch).start();
    }
}
