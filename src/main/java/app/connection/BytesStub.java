/*
 * Serves a byte payload and its length to binder callers. transact picks the reply by transaction
 * code and reads both values from this same object cast to ByteSource, so a concrete subclass must
 * also be a ByteSource or the cast throws.
 */
package app.connection;

import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import app.availability.ByteSource;
import app.binder.BinderStub;
import app.parcel.ParcelHelper;

public abstract class BytesStub extends BinderStub implements CertificateData {
    public BytesStub() {
        super(NPStringFog.decode(""), 1);
    }

    // Code 1 answers with the wrapped bytes, code 2 with the count.
    @Override
    public final boolean transact(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            byte[] bytes = ((ByteSource) this).toBytes();
            // The bytes are sent as an object-wrapper interface rather than as a raw byte array.
            IObjectWrapper wrapper = ObjectWrapper.wrap(bytes);
            parcel2.writeNoException();
            ParcelHelper.writeInterface(parcel2, wrapper);
            return true;
        }
        // Any code other than 1 or 2 returns false, which tells the binder layer the call was not
        // handled, and nothing is written to the reply.
        if (i != 2) {
            return false;
        }
        int i2 = ((ByteSource) this).count;
        parcel2.writeNoException();
        parcel2.writeInt(i2);
        return true;
    }
}
