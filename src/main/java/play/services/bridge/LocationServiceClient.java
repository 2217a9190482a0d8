package play.services.bridge;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.solretra.zfdcegdky.np.NPStringFog;

import apiclient.ConnectionCallbacks2;
import ipc.FeatureSets;
import options.ClientOptions;

public final class LocationServiceClient extends com.google.android.gms.common.internal.a_2 {
        
    public LocationServiceClient(Context context, Looper looper, int i, ClientOptions clientOptions, ConnectionCallbacks2 connectionCallbacks2, h4.m_2 resultCallback) {
        super(context, looper, i, clientOptions, connectionCallbacks2, resultCallback);
    }

    @Override  // com.google.android.gms.common.internal.a_2
    public final int i() {
        return 17895000;
    }

    @Override  // com.google.android.gms.common.internal.a_2
    public final IInterface n(IBinder iBinder) {
        if(iBinder == null) {
            return null;
        }

        String descriptor = NPStringFog.decode("");
        IInterface local = iBinder.queryLocalInterface(descriptor);
        if(local instanceof DeviceInfo) {
            return (DeviceInfo)local;
        }

        return new DeviceInfo(iBinder, descriptor, 0);
    }

    @Override  // com.google.android.gms.common.internal.a_2
    public final g4.c_2[] o() {
        return FeatureSets.all;
    }

    @Override  // com.google.android.gms.common.internal.a_2
    public final String r() {
        return NPStringFog.decode("");
    }

    @Override  // com.google.android.gms.common.internal.a_2
    public final String s() {
        return NPStringFog.decode("");
    }

    @Override  // com.google.android.gms.common.internal.a_2
    public final boolean t() {
        return true;
    }
}
