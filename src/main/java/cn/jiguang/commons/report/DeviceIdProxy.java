/*
 * Wraps a remote IBinder and reads one string from it with a raw Parcel transaction, returning an
 * empty string when the call fails.
 */
package cn.jiguang.commons.report;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class DeviceIdProxy implements IInterface {
	private String descriptor = "";
	private IBinder binder;

	public DeviceIdProxy(IBinder b) {
		binder = b;
		descriptor = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
	}

	@Override
	public final IBinder asBinder() {
		return null;
	}

	public final String readDeviceId() {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String aidlVersion = "";
		try {
			data.writeInterfaceToken(descriptor);
			// Transaction code 1 with flags 0 is a synchronous call, and readException rethrows
			// any exception the remote side wrote before the string is read.
			binder.transact(1, data, reply, 0);
			reply.readException();
			aidlVersion = reply.readString();
			return aidlVersion;
		} catch (Throwable t) {
			Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode(""))
				.append(t.getMessage()).toString());
		} finally {
			// Both parcels go back to the pool on every path, including the early return inside
			// the try block.
			reply.recycle();
			data.recycle();
		}
		return "";
	}
}
