/*
 * Handles a task a pool refuses. If the pool is missing or shut down, or retrying is off, it
 * throws RejectedExecutionException naming the task's class. Otherwise it passes the task to the
 * manager's fallback pool and wraps only failures that are not rejections.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class ExecutionRejectHandler implements RejectedExecutionHandler {
   final ThreadManager manager;
   private final boolean retryOnReject;

   public ExecutionRejectHandler(ThreadManager manager, boolean retryOnReject) {
      this.manager = manager;
      this.retryOnReject = retryOnReject;
   }

   @Override
   public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
      String s;
      if (runnable == null) {
         s = NPStringFog.decode("");
      } else {
         s = runnable.getClass().getSimpleName();
      }

      // The shutdown check comes first, so even a retrying handler never reroutes work away from a
      // pool that is being torn down.
      if (executor == null || executor.isShutdown()) {
         throw new RejectedExecutionException(NPStringFog.decode("").concat(s));
      } else if (!this.retryOnReject) {
         throw new RejectedExecutionException(NPStringFog.decode("").concat(s));
      } else {
         try {
            ThreadManager.getFallbackPool(this.manager).execute(runnable);
         } catch (RejectedExecutionException e) {
            // A refusal from the fallback pool passes through unchanged. That pool uses
            // AbortPolicy, so rerouting stops after one hop.
            throw e;
         } catch (Throwable e) {
            throw new RejectedExecutionException(NPStringFog.decode("").concat(s), e);
         }
      }
   }
}
