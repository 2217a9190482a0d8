package app.media2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Executor;

public abstract class Task {
   public abstract boolean isSuccessful();

   public void addOnCompleteListener(Executor executor, OnCanceledListener onCompleteListener) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public abstract Object getResult();

   public abstract CompletableTask addOnSuccessListener(Executor executor, OnFailureListener onSuccessListener);

   public abstract CompletableTask addOnFailureListener(Executor executor, OnSuccessListener onCanceledListener);

   public void addOnCanceledListener(OnCompleteListener clientRegistry) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public void addOnCanceledListenerExecutor(Executor executor, OnCompleteListener clientRegistry) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public Task continueWith(Executor executor, ClientFactory clientFactory) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public Task addOnKeyListener(Executor executor, Continuation2 continuation2) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public Task addOnKeyListenerExecutor(Executor executor, Continuation2 continuation2) {
      throw new UnsupportedOperationException(NPStringFog.decode(""));
   }

   public abstract Object getCachedResult();

   public abstract Exception getException();

   public abstract boolean isCanceled();

   public abstract boolean isComplete();
}
