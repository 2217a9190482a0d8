package app.infra;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A reference cleaner (app.runtime.CleanerFactory): the queue its entries are enqueued on and the entries still live. */
public final class ReferenceCleaner {
    public final ReferenceQueue queue = new ReferenceQueue();
    public final Set cleaners = Collections.synchronizedSet(new HashSet());
}
