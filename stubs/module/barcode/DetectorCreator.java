package module.barcode;

import android.os.Binder;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

import shared.RemoteCreatorStub;
import shared.RemoteOptions;

/**
 * Stand-in for the entry point of Play services' barcode module: transaction 1 (the app's module context, then its
 * options) answers a new {@link ZxingDetector}.
 */
public final class DetectorCreator extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != RemoteCreatorStub.TRANSACTION_CODE) {
            return false;
        }
        data.enforceInterface(NPStringFog.decode(""));
        data.readStrongBinder();
        RemoteOptions options = data.readInt() != 0 ? RemoteOptions.CREATOR.createFromParcel(data) : null;
        reply.writeNoException();
        reply.writeStrongBinder(new ZxingDetector(options == null ? 0 : options.formats));
        return true;
    }
}
