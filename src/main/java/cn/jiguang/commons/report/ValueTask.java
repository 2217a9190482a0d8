/*
 * Fetches the value for its key through RemoteDispatcher.fetchValue with the stored refresh flag
 * and arguments, logs it, and saves it in DataCache under the same key before returning it, so the
 * cache is written before the caller sees the result.
 */
package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;

final class ValueTask implements Callable<Object> {

  private final RemoteDispatcher dispatcher;
  private final int key;
  private final boolean forceRefresh;
  private final Object[] args;

  public ValueTask(RemoteDispatcher dispatcher, int key, boolean forceRefresh, Object[] args) {
    this.dispatcher = dispatcher;
    this.key = key;
    this.forceRefresh = forceRefresh;
    this.args = args;
  }

  @Override
  public final Object call() {
    Object value = RemoteDispatcher.fetchValue(this.dispatcher, this.key, this.forceRefresh, this.args);
    String msg = NPStringFog.decode("") + this.key + NPStringFog.decode("") + CompressUtils.toLogString(value);
    Logger2.debug(NPStringFog.decode(""), msg);
    DataCache.getInstance().save(this.key, value);
    return value;
  }
}
