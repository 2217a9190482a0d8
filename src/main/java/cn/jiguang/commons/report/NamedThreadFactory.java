/*
 * Makes daemon threads named from a fixed prefix plus a running count, and gives each one a
 * handler that logs any exception escaping it.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
   private final AtomicInteger threadCounter;
   private final String namePrefix;

   public NamedThreadFactory(String namePrefix) {
      this.threadCounter = new AtomicInteger(1);
      this.namePrefix = namePrefix;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      // The counter starts at 1 and is atomic, so concurrent calls get threads 1, 2 and 3 with no
      // repeats.
      String s = this.namePrefix + NPStringFog.decode("") + this.threadCounter.getAndIncrement();
      Thread thread = new Thread(runnable, s);
      thread.setDaemon(true);
      thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(this));
      return thread;
   }
}
