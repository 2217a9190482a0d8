/*
 * Acts as the producer side of a CompletableTask it creates and owns. Callers complete that task
 * through setResult or setException, or through the try variants, which leave an already completed
 * task unchanged. The token constructor also registers a failure listener on the cancellation
 * token's task.
 */
package app.media2;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.connection.Preconditions;
import app.ui.bridge.ResourceAdapter;

public class TaskCompletionSource {
   /**
    * Created once per source and handed to consumers; only this source completes it.
    */
   public final CompletableTask task = new CompletableTask();

   public TaskCompletionSource() {
   }

   public TaskCompletionSource(CancellationToken token) {
      app.config.DeviceInfo2 accessor = new app.config.DeviceInfo2(this, 2);
      ResourceAdapter adapter = new ResourceAdapter(accessor, 5);
      // Registers an adapter that wraps this source as a failure listener on the token's task, run
      // on TokenListenerExecutor.executor.
      token.task.addOnFailureListener(TokenListenerExecutor.executor, adapter);
   }

   public final void setException(Exception exception) {
      this.task.setException(exception);
   }

   public final void setResult(Object result) {
      this.task.setResult(result);
   }

   // Completes the task with the exception unless it is already complete; listeners are notified outside the lock.
   public final boolean trySetException(Exception exception) {
      CompletableTask task = this.task;
      // Rejects a null exception before taking the lock, so a failed check leaves the task
      // untouched.
      Preconditions.checkNotNullWithMessage(exception, NPStringFog.decode(""));
      synchronized (task.lock) {
         // The first completion wins; later calls return false and leave the result or exception
         // as it was.
         if (task.completed) {
            return false;
         }
         // The flag and the exception are set together under the lock, so anyone who holds the
         // lock and sees the task completed also sees its exception.
         task.completed = true;
         task.exception = exception;
      }
      task.queue.drainQueue(task);
      return true;
   }

   /**
    * Unlike trySetException, this variant gives the caller no indication of whether it completed
    * the task.
    */
   public final void trySetResult(Object result) {
      this.task.trySetResult(result);
   }
}
