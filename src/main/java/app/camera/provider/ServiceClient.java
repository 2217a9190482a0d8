/*
 * Queues PendingRequests and binds to a remote service on demand. It moves through integer states:
 * 0 unbound, 1 binding, 2 connected (new requests go to a QueueWorker), 3 unbound after going
 * idle, and 4 failed. Replies come through messenger on the main looper and are matched against
 * activeRequests by ConnectionHandlerCallback. Connection callbacks and queue work run on
 * config.executor. Every method that changes state or the collections is synchronized on this
 * instance, the same lock the reply handler holds.
 */
package app.camera.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.util.Log;
import android.util.SparseArray;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.api.Api;
import app.codec2.TaskRunner;
import app.common.BaseHandler;
import app.common.ServiceRequestException;
import com.google.android.gms.common.stats.ConnectionTracker;

public final class ServiceClient
  implements ServiceConnection
{
  public Api policy;
  public final CameraComponentProvider config;
  public int state;
  public final Messenger messenger;
  /**
   * Holds requests not yet sent. activeRequests holds sent ones keyed by the id that replies carry
   * in arg1.
   */
  public final ArrayDeque pendingRequests;
  public final SparseArray<PendingRequest> activeRequests;

  public ServiceClient(CameraComponentProvider config)
  {
    this.config = config;
    state = 0;
    Looper mainLooper = Looper.getMainLooper();
    ConnectionHandlerCallback callback = new ConnectionHandlerCallback(this, 0);
    // The handler runs on the main looper, so replies sent to messenger are handled on the main
    // thread.
    BaseHandler handler = new BaseHandler(mainLooper, callback);
    Looper.getMainLooper();
    messenger = new Messenger(handler);
    pendingRequests = new ArrayDeque<>();
    activeRequests = new SparseArray<>();
  }

  public final synchronized void failWith(String message)
  {
    failAllRequests(message, null);
  }

  public final synchronized void failAllRequests(String message, SecurityException exception)
  {
    if (Log.isLoggable(NPStringFog.decode(""), 3))
    {
      String reason = String.valueOf(message);
      String prefix = NPStringFog.decode("");
      Log.d(NPStringFog.decode(""), prefix.concat(reason));
    }
    // State 0 throws because nothing has been started. State 3 moves to 4 without delivering
    // errors, and state 4 or higher returns at once.
    int current = state;
    if (current == 0) {
      throw new IllegalStateException();
    }
    if (current != 1 && current != 2)
    {
      if (current != 3) {
        return;
      }
      state = 4;
      return;
    }
    if (Log.isLoggable(NPStringFog.decode(""), 2)) {
      Log.v(NPStringFog.decode(""),
              NPStringFog.decode(""));
    }
    state = 4;
    // The service is unbound before errors are delivered, and both queues are emptied under the
    // lock, so a late reply finds no request.
    ConnectionTracker.getInstance().unbindService((Context) config.store, this);
    ServiceRequestException error = new ServiceRequestException(message, exception);
    for (PendingRequest request : (ArrayDeque<PendingRequest>) pendingRequests) {
      request.deliverError(error);
    }
    pendingRequests.clear();
    for (int i = 0; i < activeRequests.size(); i++) {
      ((PendingRequest) activeRequests.valueAt(i)).deliverError(error);
    }
    activeRequests.clear();
  }

  public final synchronized void unbindIfIdle()
  {
    // Only a connected client with nothing queued or in flight unbinds. After that, state 3 makes
    // enqueue reject new requests.
    if (state == 2 && pendingRequests.isEmpty() && activeRequests.size() == 0)
    {
      if (Log.isLoggable(NPStringFog.decode(""), 2)) {
        Log.v(NPStringFog.decode(""),
                NPStringFog.decode(""));
      }
      state = 3;
      ConnectionTracker.getInstance().unbindService((Context) config.store, this);
    }
  }

  public final synchronized boolean enqueue(PendingRequest request)
  {
    switch (state)
    {
    // States 3 and 4 reject the request and return false, so it is not queued.
    default:
      return false;
    case 2:
      pendingRequests.add(request);
      ((ScheduledExecutorService) config.executor).execute(new QueueWorker(this, 0));
      return true;
    // While binding, the request waits in the queue for the connection.
    case 1:
      pendingRequests.add(request);
      return true;
    case 0:
      pendingRequests.add(request);
      if (state != 0) {
        throw new IllegalStateException();
      }
      if (Log.isLoggable(NPStringFog.decode(""), 2)) {
        Log.v(NPStringFog.decode(""),
                NPStringFog.decode(""));
      }
      state = 1;
      Intent intent = new Intent(NPStringFog.decode(""));
      intent.setPackage(NPStringFog.decode(""));
      try
      {
        ConnectionTracker binder = ConnectionTracker.getInstance();
        Context context = (Context) config.store;
        // Flag 1 is Context.BIND_AUTO_CREATE. A false return means the bind could not start.
        if (!binder.bindService(context, intent, this, 1))
        {
          failWith(NPStringFog.decode(""));
          // Returns true even though the bind failed, because the request was queued and failWith
          // has already completed it with an error.
          return true;
        }
      }
      catch (SecurityException e)
      {
        failAllRequests(NPStringFog.decode(""), e);
        return true;
      }
      // Give up if the service does not connect within 30 seconds
      ((ScheduledExecutorService) config.executor).schedule(new QueueWorker(this, 1), 30L, TimeUnit.SECONDS);
      return true;
    }
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    String tag = NPStringFog.decode("");
    if (Log.isLoggable(tag, 2)) {
      Log.v(tag, NPStringFog.decode(""));
    }
    ((ScheduledExecutorService) config.executor).execute(new TaskRunner(6, this, binder));
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    String tag = NPStringFog.decode("");
    if (Log.isLoggable(tag, 2)) {
      Log.v(tag, NPStringFog.decode(""));
    }
    ((ScheduledExecutorService) config.executor).execute(new QueueWorker(this, 2));
  }
}
