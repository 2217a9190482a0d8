/*
 * A holder whose single payload field takes a different type for each use. It can hold an
 * ApiFeatureRequest that accept sends to the module-install service, a LocationResult that
 * notifyListener passes to a LocationCallback, or a boolean array of per-block flags guarded by
 * markSet. Each method casts payload to its own type, so a holder made for one use throws
 * ClassCastException if another method is called on it.
 */
package play.services.bridge;

import android.os.Parcel;
import android.os.RemoteException;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.parcel.ParcelHelper;
import app.signin.ListenerNotifier;
import app.signin.ServiceCall;

public final class ResultHolder implements ListenerNotifier, ServiceCall {
    public Object payload;

    public ResultHolder() {
        
    }

    public ResultHolder(Object media) {
        this.payload = media;
    }

    public ResultHolder(org.apache.poi.poifs.filesystem.BlockSizeSource holder, long size) {
        // A negative size is rejected with IllegalArgumentException before the block size is read.
        if(size < 0L) {
            throw new IllegalArgumentException(A4.LongText.concat(size, NPStringFog.decode("")));
        }
        
        // one flag per unit, rounded up
        long unit = holder.getBlockSize();
        // A size of 1000 with 512-byte blocks gives 1 with remainder 488, so 2 flags. A size of 0
        // gives an empty array. A block size of 0 throws ArithmeticException.
        int count = (int)(size / unit);
        if(size % unit != 0L) {
            count++;
        }
        
        this.payload = new boolean[count];
    }

    public final void markSet(int index) {
        boolean set = true;
        boolean[] tokens = (boolean[])this.payload;
        // An index past the end is ignored without error. A negative index throws
        // ArrayIndexOutOfBoundsException.
        if(index >= tokens.length) {
            return;
        }
        
        // Marking a flag that is already set throws IllegalStateException, so each index can be
        // marked at most once.
        if(tokens[index] == set) {
            throw new IllegalStateException(kotlin.collections.unsigned.a_2.m(index, NPStringFog.decode(""), NPStringFog.decode("")));
        }
        
        tokens[index] = true;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        ModuleInstallServiceClient serviceClient = (ModuleInstallServiceClient)client;
        ModuleInstallTaskCallback task = new ModuleInstallTaskCallback(0, ((TaskCompletionSource)source));
        ModuleInstallService service = (ModuleInstallService)serviceClient.getService();
        ApiFeatureRequest request = (ApiFeatureRequest)this.payload;
        Parcel data = Parcel.obtain();

        data.writeInterfaceToken(service.descriptor);
        ParcelHelper.writeInterface(data, task);
        ParcelHelper.writeParcelable(data, request);
        service.transact(data, 1);
    }
    
    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback)listener).onLocationResult(((LocationResult)this.payload));
    }
}
