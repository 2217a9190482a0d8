package play.services.bridge;

import android.os.Parcel;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.location.LocationResult;

import app.location.LocationResultReceiver;
import app.signin.ListenerNotifier;
import app.signin.ServiceCall;
import u4.c_2;

public final class ResultHolder implements ListenerNotifier, ServiceCall {
    public Object payload;

    public ResultHolder() {
        
    }

    public ResultHolder(Object media) {
        this.payload = media;
    }

    public ResultHolder(org.apache.poi.poifs.filesystem.a_2 holder, long size) {
        if(size < 0L) {
            throw new IllegalArgumentException(A4.i_2.f(size, NPStringFog.decode("")));
        }
        
        // one flag per unit, rounded up
        long unit = holder.c();
        int count = (int)(size / unit);
        if(size % unit != 0L) {
            count++;
        }
        
        this.payload = new boolean[count];
    }

    public final void markSet(int index) {
        boolean set = true;
        boolean[] tokens = (boolean[])this.payload;
        if(index >= tokens.length) {
            return;
        }
        
        if(tokens[index] == set) {
            throw new IllegalStateException(kotlin.collections.unsigned.a_2.m(index, NPStringFog.decode(""), NPStringFog.decode("")));
        }
        
        tokens[index] = true;
    }

    @Override
    public final void accept(Object client, Object source) {
        LocationServiceClient serviceClient = (LocationServiceClient)client;
        IReportCallback task = new IReportCallback(0, ((H4.l_2)source));
        DeviceInfo service = (DeviceInfo)serviceClient.q();
        n4.a_2 request = (n4.a_2)this.payload;
        Parcel data = Parcel.obtain();

        data.writeInterfaceToken(service.descriptor);
        c_2.d(data, task);
        c_2.c(data, request);
        service.transact(data, 1);
    }
    
    @Override
    public final void notifyListener(Object listener) {
        ((LocationResultReceiver)listener).deliver(((LocationResult)this.payload));
    }
}
