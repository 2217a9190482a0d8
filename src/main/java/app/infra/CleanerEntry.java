package app.infra;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A cleaner's entry (CleanerFactory): enqueued once its referent is unreachable; the cleaner's thread
 * (app.worker.TaskRunnable kind 4) then takes it out of its {@link #registry}.
 */
public final class CleanerEntry extends PhantomReference<Object> {
    public final Set registry;
    public final Object resource;

    public CleanerEntry(Object referent, ReferenceQueue queue, Set registry, Object resource) {
        super(referent, queue);
        this.registry = registry;
        this.resource = resource;
    }
}
