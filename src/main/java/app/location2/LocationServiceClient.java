package app.location2;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.collection.l_2;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.internal.a_2;

import app.availability.Feature;
import app.client.ClientOptions;
import app.location.ScopeConstants;
import app.signin.LocationCallbacksHolder;

public final class LocationServiceClient extends a_2 {
    public final l_2 listeners;
    public final l_2 callbacks;
    public final l_2 pendingCallbacks;

    public LocationServiceClient(Context context, Looper looper, ClientOptions clientOptions, LocationCallbacksHolder connectionCallbacksHolder,
            LocationCallbacksHolder connectionFailedCallbacksHolder) {
        super(context, looper, 23, clientOptions, connectionCallbacksHolder, connectionFailedCallbacksHolder);
        listeners = new l_2();
        callbacks = new l_2();
        pendingCallbacks = new l_2();
        new l_2();
    }

    @Override
    public final int i() {
        return 11717000;
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        String descriptor = NPStringFog.decode("");
        IInterface queryLocalInterface = iBinder.queryLocalInterface(descriptor);
        if (queryLocalInterface instanceof LocationServiceInterface) {
            return (LocationServiceInterface) queryLocalInterface;
        }
        return new LocationServiceInterface(iBinder, descriptor, 2);
    }

    @Override
    public final Feature[] o() {
        return ScopeConstants.allScopes;
    }

    @Override
    public final String r() {
        return NPStringFog.decode("");
    }

    @Override
    public final String s() {
        return NPStringFog.decode("");
    }

    @Override
    public final void u() {
        System.currentTimeMillis();
        synchronized (listeners) {
            listeners.clear();
        }
        synchronized (callbacks) {
            callbacks.clear();
        }
        synchronized (pendingCallbacks) {
            pendingCallbacks.clear();
        }
    }

    @Override
    public final boolean v() {
        return true;
    }

    public final boolean hasRequiredVersion(Feature feature) {
        Feature feature2;
        Feature[] features = j();
        if (features != null) {
            int i = 0;
            while (true) {
                if (i >= features.length) {
                    feature2 = null;
                    break;
                }
                feature2 = features[i];
                if (feature.name.equals(feature2.name)) {
                    break;
                }
                i++;
            }
            return feature2 != null && feature2.getVersion() >= feature.getVersion();
        }
        return false;
    }
}
