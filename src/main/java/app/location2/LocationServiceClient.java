/*
 * Connects to the location service through GmsClient. It turns the service binder into a
 * LocationServiceInterface and reports the API features and version it expects. Three maps hold
 * registered listeners and callbacks for the connection, and all three are cleared when the
 * connection is suspended. hasRequiredVersion checks a feature against those the connected service
 * offers.
 */
package app.location2;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.collection.SimpleArrayMap;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.location.zzo;

public final class LocationServiceClient extends GmsClient {
    /**
     * Each of the three maps is locked on itself when it is cleared below.
     */
    public final SimpleArrayMap listeners;
    public final SimpleArrayMap callbacks;
    public final SimpleArrayMap pendingCallbacks;

    public LocationServiceClient(Context context, Looper looper, ClientSettings clientOptions, ConnectionCallbacks connectionCallbacksHolder,
            OnConnectionFailedListener connectionFailedCallbacksHolder) {
        super(context, looper, 23, clientOptions, connectionCallbacksHolder, connectionFailedCallbacksHolder);
        listeners = new SimpleArrayMap();
        callbacks = new SimpleArrayMap();
        pendingCallbacks = new SimpleArrayMap();
        new SimpleArrayMap();
    }

    @Override
    public final int getMinApkVersion() {
        return 11717000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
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
    public final Feature[] getApiFeatures() {
        return zzo.zzp;
    }

    @Override
    public final String getStartServiceAction() {
        return NPStringFog.decode("");
    }

    @Override
    public final String getServiceDescriptor() {
        return NPStringFog.decode("");
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        super.onConnectionSuspended(cause);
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
    public final boolean usesClientTelemetry() {
        return true;
    }

    /**
     * Finds the first available feature with the same name and accepts it only if its version is
     * at least the requested one. Example: asking for version 2 when version 3 is available gives
     * true; a missing name or a null feature list gives false.
     */
    public final boolean hasRequiredVersion(Feature feature) {
        Feature feature2;
        Feature[] features = getAvailableFeatures();
        if (features != null) {
            int i = 0;
            while (true) {
                if (i >= features.length) {
                    feature2 = null;
                    break;
                }
                feature2 = features[i];
                if (feature.getName().equals(feature2.getName())) {
                    break;
                }
                i++;
            }
            return feature2 != null && feature2.getVersion() >= feature.getVersion();
        }
        return false;
    }
}
