package moduleloader;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import app.parcel.ParcelHelper;

/** Client side of a Play services binder interface: calls go out as parcels with the interface token. */
public abstract class RemoteProxy implements IInterface {
  public final IBinder remote;
  public final String descriptor;

  public RemoteProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  public final Parcel obtainParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /** Sends {@code data} (recycled here) as call {@code code}; the caller recycles the reply. */
  public final Parcel transact(Parcel data, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }

  /** Sends {@code data} (recycled here) as one-way call {@code code}, which answers nothing. */
  public final void transactOneway(Parcel data, int code) throws RemoteException {
    try {
      remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }

  /** Call {@code code} with a context, a module id, a version and optionally a cursor; answers a wrapped object. */
  final IObjectWrapper callForObject(
      int code, IObjectWrapper context, String moduleId, int version, IObjectWrapper cursor)
      throws RemoteException {
    Parcel data = obtainParcel();
    ParcelHelper.writeInterface(data, context);
    data.writeString(moduleId);
    data.writeInt(version);
    if (cursor != null) {
      ParcelHelper.writeInterface(data, cursor);
    }
    Parcel reply = transact(data, code);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
