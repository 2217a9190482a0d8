/*
 * Implements a single-assignment task. The first of setResult, trySetResult, setException or
 * cancel marks it completed under lock, and later attempts either throw or return without effect.
 * Each add or continue method enqueues a record in a ListenerQueue and then calls
 * notifyIfCompleted, so a listener added after completion is still dispatched. Completion drains
 * the queue after leaving the lock.
 */
package app.media2;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.connection.Preconditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** Task that completes once and dispatches its queued listeners when it does. */
public final class CompletableTask extends Task
{
  /**
   * Guards completed, canceled, result and exception; the listener queue has its own separate lock
   * object.
   */
  public final Object lock = new Object();

  public final ListenerQueue queue;

  public boolean completed;
  public volatile boolean canceled;
  public Object result;
  public Exception exception;

  public CompletableTask()
  {
    queue = new ListenerQueue();
    queue.lock = new Object();
  }

  @Override
  public final void addOnCanceledListener(Executor executor, OnCanceledListener listener)
  {
    queue.enqueue(new ListenerRecord(executor, listener));
    notifyIfCompleted();
  }

  @Override
  public final void addOnCompleteListener(OnCompleteListener listener)
  {
    // The executor-less form dispatches the listener on TaskExecutors.MAIN_THREAD.
    queue.enqueue(new ListenerRecord(TaskExecutors.MAIN_THREAD, listener));
    notifyIfCompleted();
  }

  @Override
  public final void addOnCompleteListener(Executor executor, OnCompleteListener listener)
  {
    queue.enqueue(new ListenerRecord(executor, listener));
    notifyIfCompleted();
  }

  @NonNull
  @Override
  public final CompletableTask addOnFailureListener(Executor executor, OnFailureListener listener)
  {
    queue.enqueue(new ListenerRecord(executor, listener));
    notifyIfCompleted();
    return this;
  }

  @NonNull
  @Override
  public final CompletableTask addOnSuccessListener(Executor executor, OnSuccessListener listener)
  {
    queue.enqueue(new ListenerRecord(executor, listener));
    notifyIfCompleted();
    return this;
  }

  @NonNull
  @Override
  public final Task continueWith(Executor executor, Continuation continuation)
  {
    CompletableTask child = new CompletableTask();
    // The child starts incomplete, and the queued record is given it together with the
    // continuation. The last argument is 0 here and 1 in continueWithTask.
    queue.enqueue(new ContinuationRecord(executor, continuation, child, 0));
    notifyIfCompleted();
    return child;
  }

  @NonNull
  @Override
  public final Task continueWithTask(Executor executor, Continuation continuation)
  {
    CompletableTask child = new CompletableTask();
    queue.enqueue(new ContinuationRecord(executor, continuation, child, 1));
    notifyIfCompleted();
    return child;
  }

  @Nullable
  @Override
  public final Exception getException()
  {
    synchronized(lock)
    {
      return exception;
    }
  }

  @Nullable
  @Override
  public final Object getResult()
  {
    synchronized(lock)
    {
      // checkState fails before completion. After completion, cancellation throws
      // CancellationException and a stored exception is wrapped in RuntimeExecutionException, so
      // the result is returned only on success.
      Preconditions.checkState(NPStringFog.decode(""), completed);
      if(canceled) throw new CancellationException(NPStringFog.decode(""));
      if(exception != null) throw new RuntimeExecutionException(exception);
      return result;
    }
  }

  @Nullable
  @Override
  public final Object getCachedResult()
  {
    synchronized(lock)
    {
      Preconditions.checkState(NPStringFog.decode(""), completed);
      if(canceled) throw new CancellationException(NPStringFog.decode(""));
      // Unlike getResult, a stored IOException is rethrown as itself through sneakyThrow, even
      // though no checked exception is declared. Other exceptions are still wrapped.
      if(IOException.class.isInstance(exception)) throw sneakyThrow(IOException.class.cast(exception));
      if(exception != null) throw new RuntimeExecutionException(exception);
      return result;
    }
  }

  @Override
  public final boolean isSuccessful()
  {
    return completed && !canceled && exception == null;
  }

  @Override
  public final boolean isCanceled()
  {
    synchronized(lock)
    {
      return canceled;
    }
  }

  @Override
  public final boolean isComplete()
  {
    synchronized(lock)
    {
      return completed;
    }
  }

  @NonNull
  @Override
  public final Task onSuccessTask(Executor executor, SuccessContinuation continuation)
  {
    CompletableTask child = new CompletableTask();
    queue.enqueue(new ListenerRecord(executor, continuation, child));
    notifyIfCompleted();
    return child;
  }

  @NonNull
  public final CompletableTask addOnFailureListener(@NonNull OnFailureListener listener)
  {
    addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    return this;
  }

  @NonNull
  public final Task onSuccessTask(SuccessContinuation continuation)
  {
    CompletableTask child = new CompletableTask();
    queue.enqueue(new ListenerRecord(TaskExecutors.MAIN_THREAD, continuation, child));
    notifyIfCompleted();
    return child;
  }

  public final void setException(@NonNull Exception exception)
  {
    Preconditions.checkNotNullWithMessage(exception, NPStringFog.decode(""));
    synchronized(lock)
    {
      // throwIfCompleted makes a second setResult or setException fail; trySetResult and cancel
      // return quietly instead.
      throwIfCompleted();
      completed = true;
      this.exception = exception;
    }
    // Draining after leaving the synchronized block means listeners on other threads can read this
    // task without waiting for this call's lock.
    queue.drainQueue(this);
  }

  public final void setResult(@Nullable Object result)
  {
    synchronized(lock)
    {
      throwIfCompleted();
      completed = true;
      this.result = result;
    }
    queue.drainQueue(this);
  }

  public final void cancel()
  {
    synchronized(lock)
    {
      // Cancelling an already completed task does nothing, and its earlier outcome stays in place.
      if(completed) return;
      completed = true;
      canceled = true;
    }
    queue.drainQueue(this);
  }

  public final boolean trySetResult(@Nullable Object result)
  {
    synchronized(lock)
    {
      // Returns false instead of throwing when the task is already completed, for example after
      // cancel, keeping the earlier outcome.
      if(completed) return false;
      completed = true;
      this.result = result;
    }
    queue.drainQueue(this);
    return true;
  }

  public final void throwIfCompleted()
  {
    // The exception thrown here describes the existing outcome: a success adds the result to the
    // message, a cancellation or failure adds its own note, and any stored exception becomes the
    // cause.
    if(completed)
    {
      IllegalStateException exception;
      if(isComplete())
      {
        Exception exception2 = getException();
        String detail;
        if(exception2 == null)
        {
          if(isSuccessful())
          {
            detail = NPStringFog.decode("").concat(String.valueOf(getResult()));
          }
          else
          {
            detail = canceled ? NPStringFog.decode("") : NPStringFog.decode("");
          }
        }
        else
        {
          detail = NPStringFog.decode("");
        }
        exception = new TaskStateException(NPStringFog.decode("").concat(detail), exception2);
      }
      else exception = new IllegalStateException(NPStringFog.decode(""));
      throw exception;
    }
  }

  public final void notifyIfCompleted()
  {
    synchronized(lock)
    {
      // Only the completed check is under lock. A drain on an incomplete task is skipped, and on a
      // completed one it runs outside the lock.
      if(!completed) return;
    }
    queue.drainQueue(this);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to the type parameter is erased, so the original Throwable propagates unchanged and
    // the declared RuntimeException is never actually returned.
    throw (T)thrown;
  }
}
