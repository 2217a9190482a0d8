/*
 * Binder callback object through which a remote service delivers a result into a
 * RemoteInfoFetcher. It answers the interface-descriptor query itself and handles transaction code
 * 2 by reading an error code and an optional Bundle. A non-empty string from that Bundle is stored
 * in the owner, and the owner's latch is released.
 */
package cn.jiguang.commons.report;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

final class RemoteValueStub extends Binder implements ValueReceiver {
	final RemoteInfoFetcher owner;
	private final boolean enabled;

	public RemoteValueStub(RemoteInfoFetcher _infoFetcher, boolean flag) {
		super();
		owner = _infoFetcher;
		enabled = true;
		// attachInterface registers this object under the callback descriptor, so
		// queryLocalInterface on it returns this object within the same process.
		attachInterface(this, ByteDecoder.decode(RemoteInfoFetcher.getValueSalt()));
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// 1598968902 is the INTERFACE_TRANSACTION code
		if (1598968902 == code) {
			reply.writeString(ByteDecoder.decode(RemoteInfoFetcher.getValueSalt()));
			return true;
		} else if (code == 2) {
			int errCode;
			Bundle bundle;
			// Checks the caller's interface token against the same descriptor and throws
			// SecurityException on a mismatch.
			data.enforceInterface(ByteDecoder.decode(RemoteInfoFetcher.getValueSalt()));
			errCode = data.readInt();
			bundle = null;
			// A non-zero int marks that a Bundle follows, the usual parcel layout for a nullable
			// Parcelable argument.
			if (data.readInt() != 0) bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
			// Only errCode 0 with a bundle present updates the owner, and an empty string is
			// ignored, leaving any earlier value in place.
			if (errCode == 0 && bundle != null && this.enabled) {
				String val = bundle.getString(ByteDecoder.decode(RemoteInfoFetcher.getParamSalt()));
				if (!TextUtils.isEmpty(val)) {
					RemoteInfoFetcher.setValue(owner, val);
					Logger2.debug(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
						.append(RemoteInfoFetcher.getValue(owner)).toString());
				}
			}
			// Counted down on every code-2 call, even on error, so fetchValue stops waiting as
			// soon as the remote side answers.
			RemoteInfoFetcher.getLatch(owner).countDown();
			reply.writeNoException();
			return true;
		} else {
			return super.onTransact(code, data, reply, flags);
		}
	}
}
