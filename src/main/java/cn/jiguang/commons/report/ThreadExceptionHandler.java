/*
 * Logs a thread's name and the throwable that ended it; it is the uncaught-exception handler set
 * on each thread the named factory creates.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
   final NamedThreadFactory factory;

   public ThreadExceptionHandler(NamedThreadFactory factory) {
      this.factory = factory;
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable e) {
      Logger2.error(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(thread.getName()).toString(), e);
   }
}
