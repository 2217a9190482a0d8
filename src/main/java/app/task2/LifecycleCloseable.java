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
    public final CancellationTokenSource callbacks;
    public final Executor executor;
    public final ModelResource source;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public LifecycleCloseable(VisionDetector visionDetector, Executor executor) {
        this.source = visionDetector;
        this.callbacks = new CancellationTokenSource();
        this.executor = executor;
        visionDetector.useCount.incrementAndGet();
        visionDetector.submit(executor, NoOpCallable.INSTANCE, this.callbacks.token).addOnFailureListener(ComponentFactory.FIRST);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        if (!this.closed.getAndSet(true)) {
            this.callbacks.cancel();
            ModelResource continuation2 = this.source;
            Executor executor = this.executor;
            if (continuation2.useCount.get() > 0) {
                TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                continuation2.taskQueue.submit(executor, new TaskRunner(4, continuation2, taskCompletionSource));
                return;
            }
            throw new IllegalStateException();
        }
    }
}
