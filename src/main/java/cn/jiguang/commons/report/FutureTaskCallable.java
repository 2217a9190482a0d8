/*
 * Callable that, when invoked, logs its integer key at debug level and returns the FutureTask it
 * was built with as the result, without running that task or waiting on it.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class FutureTaskCallable implements Callable {

  private final RemoteDispatcher dispatcher;
  private final int key;
  private final FutureTask future;

  public FutureTaskCallable(
        RemoteDispatcher dispatcher, int key, FutureTask future
     ) {
    this.dispatcher = dispatcher;
    this.key = key;
    this.future = future;
  }

  @Override
  public final Object call() {
    Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + this.key);
    return this.future;
  }
}
