package app.config2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs the China Mobile client's request tasks one after another on a background thread.
public final class RequestExecutor {
   private static final ExecutorService executor = Executors.newSingleThreadExecutor();

   public static void submit(Runnable task) {
      executor.execute(task);
   }
}
