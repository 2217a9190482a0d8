/*
 * Reads a string from a remote binder with a synchronous transaction using code 3, returning an
 * empty string if the call fails.
 */
package cn.jiguang.commons.report;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;

public final class SerialProxy implements IInterface {
	private String descriptor = "";
	private IBinder binder;

	public SerialProxy(final IBinder _iBinder) {
		binder = _iBinder;
		descriptor = AesCipher.decrypt(NPStringFog.decode(""), CipherSettings.key);
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	public final String readSerial() {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		try {
			String aidlVersion = "";
			data.writeInterfaceToken(descriptor);
			// Code 3 selects the remote method, and readException rethrows a remote failure before
			// the string is read.
			binder.transact(3, data, reply, 0);
			reply.readException();
			aidlVersion = reply.readString();
			return aidlVersion;
		} catch (Throwable t) {
			Logger2.warn(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(t.getMessage()).toString());
		} finally {
			// Recycled on every path, including the return inside the try block.
			reply.recycle();
			data.recycle();
		}
		return "";

	}
}
