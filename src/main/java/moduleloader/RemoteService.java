package moduleloader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.parcel.ParcelHelper;

/** The module loader service of Play services: module versions and module contexts. */
public final class RemoteService extends RemoteProxy {
  /** {@code kind} tells the proxies of the app apart; this one has no variants. */
  public RemoteService(IBinder remote, String descriptor, int kind) {
    super(remote, descriptor);
  }

  public IObjectWrapper createContext(IObjectWrapper context, String moduleId, int version)
      throws RemoteException {
    return callForObject(2, context, moduleId, version, null);
  }

  public IObjectWrapper createContextV2(IObjectWrapper context, String moduleId, int version)
      throws RemoteException {
    return callForObject(4, context, moduleId, version, null);
  }

  public IObjectWrapper createContextWithCursor(
      IObjectWrapper context, String moduleId, int version, IObjectWrapper cursor)
      throws RemoteException {
    return callForObject(8, context, moduleId, version, cursor);
  }

  public IObjectWrapper queryModuleCursor(
      IObjectWrapper context, String moduleId, boolean selectFirstPath, Long startTime)
      throws RemoteException {
    Parcel data = obtainParcel();
    ParcelHelper.writeInterface(data, context);
    data.writeString(moduleId);
    data.writeInt(selectFirstPath ? 1 : 0);
    data.writeLong(startTime);
    Parcel reply = transact(data, 7);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
