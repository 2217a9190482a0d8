package app.camera.provider;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.connection.ConnectionHolder;
import app.connection.ConnectionManager;
import app.connection.Preconditions;
import app.connection.ServiceIdentifier;

public final class ConnectionHandlerCallback
  implements Handler.Callback
{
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
    default:
    {
      String unexpectedPrefix = NPStringFog.decode("");
      int what = message.what;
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
          if (holder != null && holder.state == 3)
          {
            Log.e(NPStringFog.decode(""),
                    unexpectedPrefix.concat(String.valueOf(identifier)), new Exception());
            ComponentName componentName = holder.componentName;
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
            if (holder.bound)
            {
              ServiceIdentifier holderIdentifier = holder.identifier;
              holder.manager.handler.removeMessages(1, holderIdentifier);
              ConnectionManager owner = holder.manager;
              owner.connectionMonitor.unbindService(owner.appContext, holder);
              holder.bound = false;
              holder.state = 2;
            }
            manager.connections.remove(identifier);
          }
        }
      }
      return true;
    }
    }
  }
}
