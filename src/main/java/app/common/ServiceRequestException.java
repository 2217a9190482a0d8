package app.common;

/** Why a request to a bound service failed: the service could not be bound or reached, or gave no answer. */
public final class ServiceRequestException extends Exception {
    public ServiceRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
