package app.connection;

// The callback that the China Mobile client's cache request answers (kind 4: the login-with-timeout
// check of owner and its timeout task).
public final class CacheRequestCallback {
   public final Object owner;
   public final Object task;
   public final int kind;

   public CacheRequestCallback(Object owner, Object task, int kind, boolean marker) {
      this.owner = owner;
      this.task = task;
      this.kind = kind;
   }
}
