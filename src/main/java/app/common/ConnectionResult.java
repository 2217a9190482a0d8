package app.common;

/** Why a request to a bound service failed: the service could not be bound or reached, or gave no answer. */
public final class ConnectionResult extends Exception {
    public ConnectionResult(String message, Throwable cause) {
        super(message, cause);
    }
}
