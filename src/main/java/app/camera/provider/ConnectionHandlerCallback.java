/*
 * Handles main-looper messages in one of two roles, chosen by mode. In mode 0, target is a
 * ServiceClient, and a reply whose arg1 is a request id is removed from the client's
 * activeRequests and completes the matching PendingRequest. In any other mode, target is a
 * ConnectionManager: what 1 reports a connection in state 3 as disconnected, and what 0 unbinds
 * and drops a connection with no clients. Shared maps are changed only while holding the lock of
 * their owner, the client or manager.connections.
 */
package app.camera.provider;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.common.ServiceRequestException;
import app.connection.ConnectionHolder;
import app.connection.ConnectionManager;
import app.connection.Preconditions;
import app.connection.ServiceIdentifier;

public final class ConnectionHandlerCallback
  implements Handler.Callback
{
  /**
   * 0 makes target a ServiceClient; any other value makes it a ConnectionManager.
   */
  public final int mode;
  public final Object target;

  public ConnectionHandlerCallback(Object target, int mode)
  {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (mode)
    {
    case 0:
    {
      // Reply from the remote service for a pending request of a ServiceClient
      String missingPrefix = NPStringFog.decode("");
      String tag = NPStringFog.decode("");
      int requestId = message.arg1;
      if (Log.isLoggable(tag, 3)) {
        kotlin.collections.unsigned.a_2.v(requestId,
                NPStringFog.decode(""),
                NPStringFog.decode(""));
      }
      ServiceClient client = (ServiceClient) target;
      PendingRequest request;
      // The lookup and removal hold the client's monitor, which its synchronized methods also
      // take, so a reply cannot race failAllRequests and complete the same request twice. The
      // request is then completed after the lock is released.
      synchronized (client)
      {
        request = (PendingRequest) client.activeRequests.get(requestId);
        if (request == null)
        {
          Log.w(NPStringFog.decode(""),
                  new StringBuilder(missingPrefix).append(requestId).toString());
          // The message still counts as handled when no request matches, for example when the
          // reply arrives after failAllRequests has already cleared activeRequests.
          return true;
        }
        client.activeRequests.remove(requestId);
        // Runs after the removal, so a client in state 2 unbinds as soon as its last active
        // request is answered and nothing is queued.
        client.unbindIfIdle();
      }
      Bundle data = message.getData();
      // An error flag in the reply fails the request whatever its kind.
      if (data.getBoolean(NPStringFog.decode(""), false))
      {
        String reason = NPStringFog.decode("");
        request.deliverError(new ServiceRequestException(reason, null));
      }
      else
      {
        // Kind 0 replies carry only a boolean success flag, and success completes with a null
        // result. All other kinds read a result bundle.
        switch (request.kind)
        {
        case 0:
        {
          if (data.getBoolean(NPStringFog.decode(""), false))
          {
            request.deliverResult(null);
            break;
          }
          String reason = NPStringFog.decode("");
          request.deliverError(new ServiceRequestException(reason, null));
          break;
        }
        default:
        {
          Bundle result = data.getBundle(NPStringFog.decode(""));
          // A missing bundle becomes Bundle.EMPTY, so callers of non-legacy requests never receive
          // null.
          request.deliverResult(result == null ? Bundle.EMPTY : result);
          break;
        }
        }
      }
      return true;
    }
    default:
    {
      String unexpectedPrefix = NPStringFog.decode("");
      int what = message.what;
      // Returning false leaves any other what value for the Handler's own handleMessage.
      if (what != 0 && what != 1) {
        return false;
      }
      ConnectionManager manager = (ConnectionManager) target;
      if (what == 1)
      {
        // A connection is still binding: report it as disconnected
        synchronized (manager.connections)
        {
          ServiceIdentifier identifier = (ServiceIdentifier) message.obj;
          ConnectionHolder holder = (ConnectionHolder) manager.connections.get(identifier);
          // Only holders in state 3 are acted on. A missing holder or one in any other state
          // leaves the message with no effect.
          if (holder != null && holder.state == 3)
          {
            Log.e(NPStringFog.decode(""),
                    unexpectedPrefix.concat(String.valueOf(identifier)), new Exception());
            ComponentName componentName = holder.componentName;
            // With no recorded component, a ComponentName is built from the identifier's package,
            // which must be non-null, and a decoded class name.
            if (componentName == null)
            {
              String packageName = identifier.packageName;
              Preconditions.checkNotNull(packageName);
              String className = NPStringFog.decode("");
              componentName = new ComponentName(packageName, className);
            }
            holder.onServiceDisconnected(componentName);
          }
        }
      }
      else
      {
        // Drops a connection that no longer has any clients
        synchronized (manager.connections)
        {
          ServiceIdentifier identifier = (ServiceIdentifier) message.obj;
          ConnectionHolder holder = (ConnectionHolder) manager.connections.get(identifier);
          if (holder != null && holder.clients.isEmpty())
          {
            // For a bound holder, the pending what-1 message for this identifier is removed first,
            // so it cannot later fire for a holder that is gone. The holder is then unbound and
            // set to state 2.
            if (holder.bound)
            {
              ServiceIdentifier holderIdentifier = holder.identifier;
              holder.manager.handler.removeMessages(1, holderIdentifier);
              ConnectionManager owner = holder.manager;
              owner.connectionMonitor.unbindService(owner.appContext, holder);
              holder.bound = false;
              holder.state = 2;
            }
            // The entry is removed whether or not it was bound. Holders that still have clients
            // stay in the map.
            manager.connections.remove(identifier);
          }
        }
      }
      return true;
    }
    }
  }
}
