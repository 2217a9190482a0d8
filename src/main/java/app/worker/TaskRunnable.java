/*
 * Packs many small callbacks into one Runnable: kind selects the action, and first and second hold
 * its two operands, cast to the types that action expects, so a wrong pairing fails with
 * ClassCastException only when run executes. The actions deliver a Future's outcome to a
 * ResultCallback, chain a continuation task, call a success listener under its lock and drain a
 * ReferenceQueue of cleaner entries. Others run a Runnable under a single-owner guard, fail
 * pending service and cellular requests, and forward sign-in, typeface, biometric and lifecycle
 * results. Any kind not matched explicitly, including values above 10, unregisters activity
 * lifecycle callbacks.
 */
package app.worker;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import app.auth.NetworkHelper;
import app.auth.CellularRetryTask;
import app.auth.XorDecoder;
import app.auth2.ConnectionManager;
import app.camera.provider.PendingRequest;
import app.camera.provider.ServiceClient;
import app.common.ServiceRequestException;
import app.config2.MapStorage;
import app.media.JsonBuilder;

import app.media2.ContinuationRecord;
import app.media2.RuntimeExecutionException;
import app.media2.ListenerRecord;
import app.media2.CompletableTask;
import app.media2.OnSuccessListener;
import app.media2.Task;
import app.media2.TaskExecutors;
import app.picker.ResultCallback;
import app.picker.Results;
import app.vision.detect.AuthSession;

import auth.CellularRequest;

import androidx.biometric.BiometricPrompt;

import biometric.PromptHost;
import biometric.PromptState;

import com.google.common.base.MoreObjects;
import com.solretra.zfdcegdky.np.NPStringFog;

import fonts.TypefaceHolder;

import holders.SignInHolder;

import signin.SignInCallback;

import concurrency.OnceRunner;

import org.json.JSONObject;

import java.lang.ref.ReferenceQueue;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import app.infra.CleanerEntry;

import widget.TypefaceCallback;

/**
 * A runnable task that can be used to execute a specific action.
 */
public final class TaskRunnable implements Runnable {
    /** Selects which action {@link #run()} performs. */
    public final int kind;
    /**
     * Its type depends on kind; for example it is a Future for kind 0 and a ReferenceQueue for
     * kind 4.
     */
    public final Object second;
    public final Object first;

    /**
     * Takes second before first, while the four-argument overload takes first before second, so
     * callers must order arguments to match the constructor they use.
     */
    public TaskRunnable(final int kind, final Object second, final Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    // The boolean only distinguishes this overload; it is not used.
    public TaskRunnable(final Object first, final Object second, final int kind, final boolean marker) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Kind 0: an ExecutionException is unwrapped to its cause before it reaches onFailure,
        // while any other throwable is passed as is. onSuccess is called outside the try, so an
        // exception it throws propagates instead of being reported as a failure.
        if (kind == 0) {
            ResultCallback callback = (ResultCallback) first;
            Future future = (Future) second;
            Object result;
            try {
                result = Results.resultOf(future);
            } catch (ExecutionException exception) {
                callback.onFailure(exception.getCause());
                return;
            } catch (Throwable throwable) {
                callback.onFailure(throwable);
                return;
            }
            callback.onSuccess(result);
        } else if (kind == 1) {
            // Kind 1: the typeface is delivered only if the holder has a callback when this runs;
            // otherwise it is dropped.
            TypefaceHolder holder = (TypefaceHolder) second;
            Typeface typeface = (Typeface) first;
            TypefaceCallback callback = holder.callback;
            if (callback != null) {
                callback.onFetched(typeface);
            }
        } else if (kind == 2) {
            // Kind 2: the record's adapter turns the finished task into a follow-up task. A
            // RuntimeExecutionException with an Exception cause completes the result with that
            // cause; with any other cause the wrapper itself is used, since setException takes an
            // Exception.
            ContinuationRecord record = (ContinuationRecord) first;
            CompletableTask completableTask = record.completion;
            Task task;
            try {
                task = (Task) record.adapter.apply((Task) second);
            } catch (RuntimeExecutionException executionException) {
                if (executionException.getCause() instanceof Exception) {
                    completableTask.setException((Exception) executionException.getCause());
                } else {
                    completableTask.setException(executionException);
                }
                return;
            } catch (Exception exception) {
                completableTask.setException(exception);
                return;
            }
            // A null follow-up fails the record with a NullPointerException; otherwise the record
            // registers itself for success, failure and cancellation, so it hears whichever
            // outcome the follow-up reaches.
            if (task == null) {
                record.fail(new NullPointerException(NPStringFog.decode("")));
            } else {
                Executor executor = TaskExecutors.direct;
                task.addOnSuccessListener(executor, record);
                task.addOnFailureListener(executor, record);
                task.addOnCanceledListener(executor, record);
            }
        } else if (kind == 3) {
            // Kind 3: the listener runs while holding the record's lock, so it cannot overlap
            // other code that synchronises on that lock.
            synchronized (((ListenerRecord) first).lock) {
                ((OnSuccessListener) ((ListenerRecord) first).listener).onSuccess(((Task) second).getResult());
            }
        } else if (kind == 4) {
            ReferenceQueue<?> referenceQueue = (ReferenceQueue<?>) second;
            Set<?> references = (Set<?>) first;
            // Kind 4: blocks on the queue until the set of tracked references is empty; an
            // interrupt is swallowed and the wait resumes. An entry is cleared only if its
            // registry still held it, so each entry is handled at most once.
            while (!references.isEmpty()) {
                try {
                    CleanerEntry cleanupRef = (CleanerEntry) referenceQueue.remove();
                    if (cleanupRef.registry.remove(cleanupRef)) {
                        cleanupRef.clear();
                        cleanupRef.resource.getClass();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        } else if (kind == 5) {
            OnceRunner runner = (OnceRunner) second;
            AtomicReference<Thread> owner = runner.owner;
            // Kind 5: getAndSet claims the runner for this thread; if another owner is already
            // recorded, IllegalStateException is thrown before the runnable starts.
            if (owner.getAndSet(Thread.currentThread()) != null) {
                throw new IllegalStateException();
            }
            Runnable runnable = (Runnable) first;
            try {
                runnable.run();
            } catch (Throwable throwable) {
                // On failure the owner is cleared and the runner released before rethrowing; an
                // error during that cleanup is attached to the original as suppressed rather than
                // replacing it.
                try {
                    owner.set(null);
                    runner.release();
                } catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }
            owner.set(null);
            runner.release();
        } else if (kind == 6) {
            CellularRetryTask retryTask = (CellularRetryTask) second;
            CellularRequest retryGate = (CellularRequest) first;
            boolean started;
            // Kind 6: only a run that finds started false sets it and fails the session, so later
            // runs with the same request do nothing.
            synchronized (retryGate) {
                started = retryGate.started;
            }
            if (!started) {
                synchronized (retryGate) {
                    retryGate.started = true;
                }
                AuthSession authSession = (AuthSession) retryTask.session;
                AuthSession.release(authSession);
                AuthSession.fail(authSession, 80800, XorDecoder.xorDecode(NetworkHelper.emptyBuf14), (String) retryTask.token, 2500L, "", (sdk.ResultCallback) retryTask.callback);
            }
        } else if (kind == 7) {
            ServiceClient serviceClient = (ServiceClient) second;
            int requestCode = ((PendingRequest) first).requestCode;
            String message = NPStringFog.decode("");
            // Kind 7: under the client's lock, a request that is still active is logged, removed,
            // failed with a ServiceRequestException and followed by an idle unbind check; a
            // request that is already gone is ignored.
            synchronized (serviceClient) {
                PendingRequest pendingRequest = serviceClient.activeRequests.get(requestCode);
                if (pendingRequest != null) {
                    String logMessage = new StringBuilder(message).append(requestCode).toString();
                    Log.w(NPStringFog.decode(""), logMessage);
                    serviceClient.activeRequests.remove(requestCode);
                    String connectionResultMessage = NPStringFog.decode("");
                    pendingRequest.deliverError(new ServiceRequestException(connectionResultMessage, null));
                    serviceClient.unbindIfIdle();
                }
            }
        } else if (kind == 9) {
            // Kind 9: both values passed to dispatchResult are read from the built JSON object,
            // each with its own fallback when its key is missing.
            String defaultValue = NPStringFog.decode("");
            JSONObject jsonObject = JsonBuilder.createPair("", defaultValue);
            ((ConnectionManager) first).dispatchResult(jsonObject.optString(NPStringFog.decode(""), ""), jsonObject.optString(NPStringFog.decode(""), defaultValue), (MapStorage) second, jsonObject);
        } else if (kind == 8) {
            SignInHolder holder = (SignInHolder) second;
            SignInCallback callback = (SignInCallback) first;
            Object value = holder.value;
            // Kind 8: the callback fires only when the holder's value is non-null.
            if (value != null) {
                callback.onResult(value);
            }
        } else if (kind == 10) {
            PromptState promptState = ((PromptHost) first).state;
            // Kind 10: a no-op callback is installed when none is set, so the success result is
            // never sent to null.
            if (promptState.authenticationCallback == null) {
                promptState.authenticationCallback = new BiometricPrompt.AuthenticationCallback() {};
            }
            promptState.authenticationCallback.onAuthenticationSucceeded((BiometricPrompt.AuthenticationResult) second);
        } else {
            // Every remaining kind unregisters the lifecycle callbacks in first from the
            // application in second.
            Application application = (Application) second;
            application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) first);
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a descriptive string naming its callback; all other kinds use Object's
        // default.
        if (kind != 0) {
            return super.toString();
        }
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(TaskRunnable.class.getSimpleName());
        ResultCallback callback = (ResultCallback) first;
        helper.addValue(callback);
        return helper.toString();
    }
}
