package auth;

/** Runs the telecom SDK's host look-up ({@link NetSettings}) off the caller's thread. */
public final class DeviceInfo {
    public void execute(NetSettings settings) {
        new Thread(settings).start();
    }
}
