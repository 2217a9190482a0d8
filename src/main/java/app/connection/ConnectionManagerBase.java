package app.connection;

// Base of the service-binding supervisor (ConnectionManager); its callers reach it as a ConnectionManager.
public abstract class ConnectionManagerBase {
}
