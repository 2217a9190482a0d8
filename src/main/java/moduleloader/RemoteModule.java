package moduleloader;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The module loader class that Play services puts in the app's process: loads a module context. */
public final class RemoteModule extends RemoteProxy {
  /** {@code kind} tells the proxies of the app apart; this one has no variants. */
  public RemoteModule(IBinder remote, String descriptor, int kind) {
    super(remote, descriptor);
  }

  public IObjectWrapper loadModuleWithCursor(
      IObjectWrapper context, String moduleId, int version, IObjectWrapper cursor)
      throws RemoteException {
    return callForObject(3, context, moduleId, version, cursor);
  }

  public IObjectWrapper loadModuleLegacy(
      IObjectWrapper context, String moduleId, int version, IObjectWrapper cursor)
      throws RemoteException {
    return callForObject(2, context, moduleId, version, cursor);
  }
}
