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
    ReferenceCleaner reportSender = new ReferenceCleaner();
    CleanerResource reportSender2 = new CleanerResource();
    ReferenceQueue reportSenderQueue = reportSender.queue;
    Set sources = reportSender.cleaners;
    sources.add(new CleanerEntry(reportSender, reportSenderQueue, sources, reportSender2));
    // Background daemon thread that drains the reference queue.
    TaskRunnable taskRunnable = new TaskRunnable(4, reportSenderQueue, sources);
    Thread thread = new Thread(taskRunnable, NPStringFog.decode(""));
    thread.setDaemon(true);
    thread.start();
    return reportSender;
  }
}
