package app.infra;

import app.media2.CompletableTask;
import app.media2.TaskCompletionSource;

import app.picker.MultiTaskRunnable;

import app.common.BaseHandler;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.Callable;

/**
 * Holds a handler on a dedicated looper thread and runs callables on a shared executor.
 */
public final class BackgroundTaskRunner
{
  public static BackgroundTaskRunner instance;
  public static final Object instanceLock = new Object();

  public final BaseHandler handler;

  public BackgroundTaskRunner(@NonNull Looper looper)
  {
    handler = new BaseHandler(looper);
    Looper.getMainLooper();
  }

  @NonNull
  public static BackgroundTaskRunner getInstance()
  {
    synchronized(instanceLock)
    {
      if(instance == null)
      {
        HandlerThread thread = new HandlerThread(NPStringFog.decode(""), 9);
        thread.start();
        instance = new BackgroundTaskRunner(thread.getLooper());
      }
      return instance;
    }
  }

  /**
   * @return A {@link CompletableTask} that resolves to the value returned by the {@link Callable}.
   */
  @NonNull
  public static CompletableTask submit(@NonNull Callable callbackSource)
  {
    TaskCompletionSource source = new TaskCompletionSource();
    MultiTaskRunnable stateMachine = new MultiTaskRunnable(4, callbackSource, source);
    BackgroundExecutor.EXECUTOR.execute(stateMachine);
    return source.task;
  }
}
