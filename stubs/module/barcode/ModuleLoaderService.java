package module.barcode;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * Stand-in for Play services' module loader (no registry serves Play services' own code), serving one module: the
 * barcode module of this folder. It answers the calls of the app's module loader as that loader numbers them:
 * 6 its API version (2), 5 a module's version (1 for the barcode module, 0 for any other), 4 the module's context,
 * whose class loader hands out the module's entry point, {@link DetectorCreator}. The module's id and entry point's
 * name are hidden.
 */
public final class ModuleLoaderService extends Binder {
    public static final String MODULE_ID = NPStringFog.decode("");
    public static final String ENTRY_POINT = NPStringFog.decode("");

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(NPStringFog.decode(""));
        if (code == 6) {
            reply.writeNoException();
            reply.writeInt(2);
            return true;
        }
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        String moduleId = data.readString();
        int argument = data.readInt();
        if (code == 5) {
            reply.writeNoException();
            reply.writeInt(MODULE_ID.equals(moduleId) ? 1 : 0);
            return true;
        }
        if (code == 4 && MODULE_ID.equals(moduleId)) {
            reply.writeNoException();
            Context appContext = (Context) ObjectWrapper.unwrap(context);
            reply.writeStrongBinder(ObjectWrapper.wrap(new ModuleContext(appContext)).asBinder());
            return true;
        }
        return false;
    }

    /** The module's context: the app's, with the module's classes. */
    public static final class ModuleContext extends ContextWrapper {
        public ModuleContext(Context base) {
            super(base);
        }

        @Override
        public ClassLoader getClassLoader() {
            return new ClassLoader(super.getClassLoader()) {
                @Override
                public Class<?> loadClass(String name) throws ClassNotFoundException {
                    return ENTRY_POINT.equals(name) ? DetectorCreator.class : super.loadClass(name);
                }
            };
        }
    }
}
