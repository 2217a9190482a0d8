package app.camera.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.common.ConnectionResult;

// ConnectionHandlerCallback's mode 0 (a ServiceClient's replies), moved here unchanged: it needs ServiceClient,
// which is not built yet.
public final class ServiceReplyCallback
  implements Handler.Callback
{
  public final Object target;

  public ServiceReplyCallback(Object target)
  {
    this.target = target;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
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
      synchronized (client)
      {
        request = (PendingRequest) client.activeRequests.get(requestId);
        if (request == null)
        {
          Log.w(NPStringFog.decode(""),
                  new StringBuilder(missingPrefix).append(requestId).toString());
          return true;
        }
        client.activeRequests.remove(requestId);
        client.unbindIfIdle();
      }
      Bundle data = message.getData();
      if (data.getBoolean(NPStringFog.decode(""), false))
      {
        String reason = NPStringFog.decode("");
        request.deliverError(new ConnectionResult(reason, null));
      }
      else
      {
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
          request.deliverError(new ConnectionResult(reason, null));
          break;
        }
        default:
        {
          Bundle result = data.getBundle(NPStringFog.decode(""));
          request.deliverResult(result == null ? Bundle.EMPTY : result);
          break;
        }
        }
      }
      return true;
    }
  }
}
