package app.config2;

import android.content.Context;

// A task of the China Mobile client: run() does its job (execute, unless the task runs otherwise) for the
// request whose values it carries.
public abstract class BaseTask implements Runnable {
   public Context context;
   public MapStorage storage;

   public BaseTask() {
   }

   public BaseTask(Context context, MapStorage storage) {
      this.context = context;
      this.storage = storage;
   }

   @Override
   public void run() {
      execute();
   }

   public void execute() {
   }
}
