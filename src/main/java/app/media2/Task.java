/*
 * Serves as the base type for an asynchronous result: subclasses must report completion, success,
 * cancellation, the result or exception, and accept success and failure listeners. The remaining
 * listener and chaining methods throw UnsupportedOperationException unless a subclass overrides
 * them.
 */
package app.media2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Executor;

public abstract class Task {
   public abstract boolean isSuccessful();

   /**
    * Each non-abstract method here fails by default, so calling it on a subclass that lacks an
    * override throws at runtime.
    */
   public void addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public abstract Object getResult();

   /**
    * Both listener registrations return a CompletableTask.
    */
   public abstract CompletableTask addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

   public abstract CompletableTask addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener);

   public void addOnCompleteListener(OnCompleteListener onCompleteListener) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public void addOnCompleteListener(Executor executor, OnCompleteListener onCompleteListener) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   /**
    * The continuation variants would yield a new Task, but in this base class they only throw.
    */
   public Task onSuccessTask(Executor executor, SuccessContinuation continuation) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public Task continueWith(Executor executor, Continuation continuation) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public Task continueWithTask(Executor executor, Continuation continuation) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public abstract Object getCachedResult();

   public abstract Exception getException();

   public abstract boolean isCanceled();

   public abstract boolean isComplete();
}
