/*
 * A Runnable whose action is picked by the kind code given at construction, with task and value
 * holding the objects that action works on. Kinds cover draining a serial executor's queue, a
 * bounded coroutine worker loop, completing tasks from a Callable, failure listener or
 * continuation, binding a service client, handling a sign-in connection result, releasing a
 * counted model resource, passing a finished future's Float to a progress callback, delivering a
 * batch, and otherwise storing task into a ValueHolder.
 */
package app.codec2;

import android.os.IBinder;
import android.os.RemoteException;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.internal.InternalFutures;
import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

import binder.BinderMessenger;
import bridge.BatchDispatch;
import cache.InstanceCache;
import cache.ResultCache;
import common.ModelResource;
import dispatch.BoundedDispatcher;
import holder.ValueHolder;
import app.camera.provider.QueueWorker;
import app.camera.provider.ServiceClient;
import serial.ExecutorState;
import serial.SerialExecutor;
import app.connection.Preconditions;
import app.media2.ContinuationRecord;
import app.media2.RuntimeExecutionException;
import app.media2.ListenerRecord;
import app.media2.CompletableTask;
import app.media2.OnFailureListener;
import app.media2.Task;
import app.media2.TaskCompletionSource;
import app.auth.AuthListener;
import app.config2.MediaFactoryProvider;
import app.connection.ServiceInterface;
import app.signin.ConnectionResultListener;
import app.signin.SignInHost;
import app.signin.SignInKey;

public final class TaskRunner implements Runnable {
    public final int kind;
    /**
     * Per-kind input such as a task or result; kinds 5 and 8 overwrite it with the runnable
     * currently running.
     */
    public Object value;
    public final Object task;

    /**
     * The boolean argument is not read; it only gives this constructor a signature distinct from
     * the other one.
     */
    public TaskRunner(Object task, Object data, int kindInt, boolean unused) {
        this.kind = kindInt;
        this.task = task;
        this.value = data;
    }


    public TaskRunner(int kindInt, Object data, Object task) {
        this.kind = kindInt;
        this.value = data;
        this.task = task;
    }

    /**
     * Kind 8 runner for the given executor; value starts null and later holds the runnable being
     * run.
     */
    public TaskRunner(SerialExecutor serialExecutor) {
        this.kind = 8;
        this.task = serialExecutor;
    }


    /**
     * On an Error from a queued task, state goes back to IDLE under the queue lock before
     * rethrowing, so the executor is not left marked RUNNING with no loop draining it.
     */
    private final void runOrReset() {
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((SerialExecutor) this.task).queue) {
                SerialExecutor serialExecutor2 = (SerialExecutor) this.task;
                ExecutorState executorState2 = ExecutorState.IDLE;
                serialExecutor2.state = executorState2;
            }
            throw e;
        }
    }

    // Runs queued tasks until the queue is empty, unless another worker is already running them.
    public void drainQueue() {
        // Set on the first pass only, so the RUNNING check and runCount increment happen once per
        // call.
        boolean hasSetRunning = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                ArrayDeque arrayDeque = ((SerialExecutor) this.task).queue;
                synchronized (arrayDeque) {
                    if (!hasSetRunning) {
                        SerialExecutor serialExecutor = (SerialExecutor) this.task;
                        ExecutorState executorState = serialExecutor.state;
                        ExecutorState executorState2 = ExecutorState.RUNNING;
                        // Another drainQueue call already owns the queue; this call returns and
                        // leaves the tasks to it.
                        if (executorState == executorState2) {
                            return;
                        }
                        serialExecutor.runCount++;
                        serialExecutor.state = executorState2;
                        hasSetRunning = true;
                    }
                    Runnable runnable = (Runnable) ((SerialExecutor) this.task).queue.poll();
                    this.value = runnable;
                    // An empty queue ends the loop, and state returns to IDLE inside the same lock
                    // as the poll, so no other holder of the lock sees the two steps apart.
                    if (runnable == null) {
                        SerialExecutor serialExecutor2 = (SerialExecutor) this.task;
                        ExecutorState executorState3 = ExecutorState.IDLE;
                        serialExecutor2.state = executorState3;
                        return;
                    }
                }
                // Clears any pending interrupt so it does not reach the next task; the recorded
                // flag is restored in the outer finally.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) this.value).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged with the failing runnable and the loop moves
                    // on; Errors escape to runOrReset.
                    SerialExecutor.logger.log(Level.SEVERE, NPStringFog.decode("") + ((Runnable) this.value), e);
                } finally {
                    // Cleared in finally so toString stops reporting a runnable that is no longer
                    // running.
                    this.value = null;
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 9:
                try {
                    BatchDispatch batchDispatch = (BatchDispatch) this.task;
                    // Hands the collected list to the batch's target under its key.
                    batchDispatch.target.deliver(batchDispatch.key, (ArrayList) this.value);
                    return;
                } catch (Exception e) {
                    // Any exception from deliver is swallowed; the message is read but not used,
                    // and the runner ends normally.
                    e.getMessage();
                    return;
                }
            case 8:
                runOrReset();
                return;
            case 5:
                // Counts follow-up tasks and is never reset: the check below first runs after 16
                // tasks, before the 17th, then before every later task.
                int fairnessCounter = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.value).run();
                        } catch (Throwable e) {
                            CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
                        }
                        // A null next task ends the loop without touching runningWorkers, unlike
                        // the failure path below.
                        Runnable next = ((BoundedDispatcher) this.task).nextTaskOrRelease();
                        if (next == null) {
                            return;
                        }
                        this.value = next;
                        // Gives the thread back to the dispatcher after 16 tasks in a row.
                        if (++fairnessCounter < 16) {
                            continue;
                        }
                        BoundedDispatcher limited = (BoundedDispatcher) this.task;
                        CoroutineDispatcher dispatcher = limited.dispatcher;
                        boolean dispatchNeeded;
                        try {
                            dispatchNeeded = dispatcher.isDispatchNeeded(limited);
                        } catch (Throwable e) {
                            throw new DispatchException(e, dispatcher, limited);
                        }
                        if (!dispatchNeeded) {
                            continue;
                        }
                        BoundedDispatcher current = (BoundedDispatcher) this.task;
                        // When the dispatcher needs a dispatch, this same runner, with value
                        // already set to the next task, is handed back to it and the current
                        // thread is freed.
                        DispatchedContinuationKt.safeDispatch(current.dispatcher, current, this);
                        return;
                    }
                } catch (Throwable e) {
                    // On any escaping throwable the running-worker count is decremented under
                    // workerLock, then the throwable is rethrown unchanged.
                    BoundedDispatcher worker = (BoundedDispatcher) this.task;
                    synchronized (worker.workerLock) {
                        BoundedDispatcher.runningWorkers.decrementAndGet(worker);
                    }
                    throw rethrowUnchecked(e);
                }
            case 3:
                CompletableTask completableTask = (CompletableTask) this.value;
                try {
                    // The Callable's result completes the task; an Exception is stored as is,
                    // while any other Throwable such as an Error is wrapped in a RuntimeException
                    // first.
                    completableTask.setResult(((Callable) this.task).call());
                } catch (Exception e) {
                    completableTask.setException(e);
                } catch (Throwable e) {
                    completableTask.setException(new RuntimeException(e));
                }
                return;
            case 2:
                ListenerRecord failureListener = (ListenerRecord) this.task;
                // Runs under the listener record's lock; the task in value is expected to hold an
                // exception, which is checked for null before the listener gets it.
                synchronized (failureListener.lock) {
                    OnFailureListener onFailureListener = (OnFailureListener) failureListener.listener;
                    Exception exception = ((Task) this.value).getException();
                    Preconditions.checkNotNull(exception);
                    onFailureListener.onError(exception);
                }
                return;
            case 1:
                ContinuationRecord continuationRecord = (ContinuationRecord) this.task;
                CompletableTask target = continuationRecord.completion;
                Task sourceTask = (Task) this.value;
                if (sourceTask.isCanceled()) {
                    target.cancel();
                    return;
                }
                Object result;
                try {
                    result = continuationRecord.adapter.apply(sourceTask);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException is unwrapped when its cause is an Exception, so
                    // the target gets the adapter's underlying failure; otherwise the wrapper
                    // itself is stored.
                    if (e.getCause() instanceof Exception) {
                        target.setException((Exception) e.getCause());
                        return;
                    }
                    target.setException(e);
                    return;
                } catch (Exception e) {
                    target.setException(e);
                    return;
                }
                target.setResult(result);
                return;
            case 6:
                ServiceClient serviceClient = (ServiceClient) this.value;
                IBinder binder = (IBinder) this.task;
                synchronized (serviceClient) {
                    if (binder == null) {
                        serviceClient.failWith(NPStringFog.decode(""));
                    } else {
                        try {
                            // Building the messenger may throw RemoteException; the client then
                            // fails with its message and state stays unchanged with no worker
                            // submitted.
                            serviceClient.policy = new BinderMessenger(binder);
                        } catch (RemoteException e) {
                            serviceClient.failWith(e.getMessage());
                            return;
                        }
                        // Only after a successful bind is state set to 2 and a QueueWorker for the
                        // client submitted to its executor.
                        serviceClient.state = 2;
                        ((ScheduledExecutorService) serviceClient.config.executor).execute(new QueueWorker(serviceClient, 0));
                    }
                }
                return;
            case 7:
                MediaFactoryProvider mediaFactoryProvider = (MediaFactoryProvider) this.task;
                AuthListener gmsClient = (AuthListener) mediaFactoryProvider.service;
                ConnectionResultListener resultListener = (ConnectionResultListener) ((SignInHost) mediaFactoryProvider.task).holders.get((SignInKey) mediaFactoryProvider.cache);
                // Nothing happens when the host has no listener registered under this key.
                if (resultListener != null) {
                    ConnectionResult connectionStatus = (ConnectionResult) this.value;
                    // Error code 0 means the connection succeeded; any other result goes straight
                    // to the listener.
                    if (connectionStatus.getErrorCode() == 0) {
                        mediaFactoryProvider.ready = true;
                        if (gmsClient.isAuthenticated()) {
                            // ready was set true just above, so only the authentication state and
                            // a non-null provider decide whether authenticate gets the stored
                            // provider and scopes.
                            if (mediaFactoryProvider.ready) {
                                ServiceInterface connectionProvider = (ServiceInterface) mediaFactoryProvider.listeners;
                                if (connectionProvider != null) {
                                    Set scopes = (Set) mediaFactoryProvider.mainHandler;
                                    gmsClient.authenticate(connectionProvider, scopes);
                                }
                            }
                        } else {
                            try {
                                // An unauthenticated client authenticates with no provider and its
                                // own scopes; a SecurityException is logged, the client is failed
                                // and the listener gets a new ConnectionResult with code 10.
                                gmsClient.authenticate(null, gmsClient.getScopes());
                            } catch (SecurityException e) {
                                String decoded = NPStringFog.decode("");
                                Log.e(decoded, NPStringFog.decode(""), e);
                                gmsClient.fail(NPStringFog.decode(""));
                                resultListener.onResult(new ConnectionResult(10));
                            }
                        }
                    } else {
                        resultListener.onResult(connectionStatus);
                    }
                }
                return;
            case 4:
                ModelResource resourceCounter = (ModelResource) this.value;
                TaskCompletionSource completionSource = (TaskCompletionSource) this.task;
                // Each run releases one use: a count going from 1 to 0 releases the resource and
                // clears ready, while going from 0 to -1 throws IllegalStateException before the
                // caches are touched.
                int remaining = resourceCounter.useCount.decrementAndGet();
                if (remaining < 0) {
                    throw new IllegalStateException();
                }
                if (remaining == 0) {
                    resourceCounter.release();
                    resourceCounter.ready.set(false);
                }
                // Both caches are cleared on every successful release, even when uses remain, and
                // the completion source then gets a null result.
                InstanceCache.entries.clear();
                ResultCache.entries.clear();
                completionSource.setResult(null);
                return;
            case 0:
                Throwable cause;
                AbstractFuture baseRecord = (AbstractFuture) this.value;
                // A failure available without blocking goes to onError at once, skipping get.
                cause = InternalFutures.tryInternalFastPathGetFailure(baseRecord);
                if (cause != null) {
                    ((ProgressCallback) this.task).onError(cause);
                    return;
                }
                Object futureResult;
                try {
                    boolean done = baseRecord.isDone();
                    String message = NPStringFog.decode("");
                    if (!done) {
                        // The future must already be done; this IllegalStateException is caught by
                        // the Throwable handler below and passed to onError.
                        throw new IllegalStateException(Strings.lenientFormat(message, baseRecord));
                    }
                    boolean interrupted = false;
                    try {
                        while (true) {
                            try {
                                // Retries get after each interrupt instead of giving up, restoring
                                // the interrupt flag in finally; an ExecutionException reaches
                                // onError as its cause.
                                futureResult = baseRecord.get();
                                break;
                            } catch (InterruptedException unused) {
                                interrupted = true;
                            }
                        }
                    } finally {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } catch (ExecutionException e) {
                    ((ProgressCallback) this.task).onError(e.getCause());
                    return;
                } catch (Throwable e) {
                    ((ProgressCallback) this.task).onError(e);
                    return;
                }
                ProgressCallback progressCallback = (ProgressCallback) this.task;
                Float progress = (Float) futureResult;
                // Only progress of at least 1.0 updates the tracker: 2.0 sets zoomRatio to 2.0 and
                // calls prepare(false) under the tracker lock, then logs the event, while 0.5
                // skips both.
                if (progress >= 1.0f) {
                    ObjectTracker objectTracker = progressCallback.tracker;
                    float floatValue = progress;
                    synchronized (objectTracker.lock) {
                        objectTracker.zoomRatio = floatValue;
                        objectTracker.prepare(false);
                    }
                    progressCallback.tracker.logEvent(progressCallback.id, progressCallback.tag, progress, progressCallback.callback);
                }
                // The flag is cleared on every path that gets here, but not when onError was
                // called.
                progressCallback.tracker.flag.set(false);
                return;
            // Every kind not listed above stores task into the ValueHolder held in value.
            default:
                ((ValueHolder) this.value).value = this.task;
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                MoreObjects.ToStringHelper builder = MoreObjects.toStringHelper(TaskRunner.class.getSimpleName());
                builder.addValue(this.task);
                return builder.toString();
            case 8:
                Runnable current = (Runnable) this.value;
                StringBuilder sb = new StringBuilder(NPStringFog.decode(""));
                // Kind 8 shows the running runnable if one is set, otherwise the executor's state.
                if (current != null) {
                    sb.append(current);
                    sb.append(NPStringFog.decode(""));
                } else {
                    sb.append(((SerialExecutor) this.task).state);
                    sb.append(NPStringFog.decode(""));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The declared RuntimeException return lets callers write throw rethrowUnchecked(e); the
        // cast to T is unchecked, so the method never returns normally.
        throw (T) thrown;
    }
}
