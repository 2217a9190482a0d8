package app.availability;

import java.util.concurrent.atomic.AtomicBoolean;

/** Play services client constants and switches. */
public final class AvailabilityFlags {
    /** The Play services version this client was built against. */
    public static final int clientVersion = 12451000;
    /** Set to skip the manifest meta-data check. */
    public static final AtomicBoolean skipCheck = new AtomicBoolean();
    /** Cleared when the error notification for a missing, old or disabled Play services is posted. */
    public static final AtomicBoolean notified = new AtomicBoolean();
}
