package app.connection;

// Helper of the account accessor; GetServiceRequest reads MARKER before it asks an accessor for the account.
public final class AccountHelper {
    public static final int MARKER = 0;
}
