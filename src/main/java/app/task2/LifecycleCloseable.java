/*
 * Ties a vision detector's model resource to an executor and a cancellation token, and closes them
 * at most once. The constructor raises the resource's use count and submits a no-op task whose
 * failures are logged through ComponentFactory.FIRST. close, also invoked on the lifecycle
 * ON_DESTROY event, cancels the token and queues a TaskRunner on the resource's task queue.
 */
package app.task2;

import app.media2.CancellationTokenSource;
import app.media2.TaskCompletionSource;

import common.ModelResource;

import app.vision.detect.VisionDetector;

import app.codec2.TaskRunner;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LifecycleCloseable implements Closeable, LifecycleObserver {
    public static final app.logging.TaggedLogger LOGGER = new app.logging.TaggedLogger(NPStringFog.decode(""), "", 4);
    public final CancellationTokenSource cancellation;
    public final Executor executor;
    public final ModelResource source;
    /**
     * Set by the first close so that later calls do nothing.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public LifecycleCloseable(VisionDetector visionDetector, Executor executor) {
        this.source = visionDetector;
        this.cancellation = new CancellationTokenSource();
        this.executor = executor;
        visionDetector.useCount.incrementAndGet();
        // The submitted task can be cancelled through this instance's token, which close cancels.
        visionDetector.submit(executor, NoOpCallable.INSTANCE, this.cancellation.token).addOnFailureListener(ComponentFactory.FIRST);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        // getAndSet makes close idempotent whether it is reached through the lifecycle or called
        // directly; synchronized also serializes concurrent callers.
        if (!this.closed.getAndSet(true)) {
            this.cancellation.cancel();
            ModelResource resource = this.source;
            Executor executor = this.executor;
            // Needs a positive use count. At zero, close throws IllegalStateException after
            // cancelling, and the closed flag stays set.
            if (resource.useCount.get() > 0) {
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                resource.taskQueue.submit(executor, new TaskRunner(4, resource, taskCompletionSource));
                return;
            }
            throw new IllegalStateException();
        }
    }
}
