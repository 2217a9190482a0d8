/*
 * Component factory that builds a ReferenceCleaner and starts a daemon thread to service it. The
 * cleaner's reference queue and cleaner set are shared between the entry registered here and the
 * thread's task, which is how the thread reaches each registered cleanup.
 */
package app.runtime;

import app.infra.CleanerResource;
import app.infra.ReferenceCleaner;
import app.infra.CleanerEntry;
import app.worker.TaskRunnable;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanerFactory
  implements ComponentFactory
{
  @Override
  public final Object create(ComponentContainer dispatcher) {
    ReferenceCleaner cleaner = new ReferenceCleaner();
    CleanerResource resource = new CleanerResource();
    ReferenceQueue cleanerQueue = cleaner.queue;
    Set sources = cleaner.cleaners;
    // The first entry holds the cleaner, its queue and the same set it is added to, so the thread
    // can remove entries from that set as they are processed.
    sources.add(new CleanerEntry(cleaner, cleanerQueue, sources, resource));
    // Background daemon thread that drains the reference queue.
    TaskRunnable taskRunnable = new TaskRunnable(4, cleanerQueue, sources);
    Thread thread = new Thread(taskRunnable, NPStringFog.decode(""));
    // A daemon thread does not keep the JVM alive, so this background loop never blocks process
    // exit.
    thread.setDaemon(true);
    thread.start();
    return cleaner;
  }
}
