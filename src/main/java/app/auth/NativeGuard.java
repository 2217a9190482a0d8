package app.auth;

/** Referenced before each call into the SDK's native {@code Helper}. */
public final class NativeGuard {
    public static final NativeGuard guard = new NativeGuard();
}
