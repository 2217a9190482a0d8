/*
 * The GmsClient for the module-install service. It supplies the minimum Play services APK version,
 * the start action, the service descriptor and the supported feature list. It wraps the bound
 * binder as a ModuleInstallService, which ResultHolder.accept uses to send requests.
 */
package play.services.bridge;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.base.zav;

public final class ModuleInstallServiceClient extends GmsClient {
        
    public ModuleInstallServiceClient(Context context, Looper looper, int i, ClientSettings clientOptions, ConnectionCallbacks connectionCallbacks2, OnConnectionFailedListener resultCallback) {
        super(context, looper, i, clientOptions, connectionCallbacks2, resultCallback);
    }

    @Override
    public final int getMinApkVersion() {
        // This is the minimum Play services APK version that the base client requires before it
        // connects.
        return 17895000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives a null interface. A local implementation found under the descriptor
        // is returned directly. Any other binder is wrapped in a new ModuleInstallService with the
        // same descriptor.
        if(iBinder == null) {
            return null;
        }

        String descriptor = NPStringFog.decode("");
        IInterface local = iBinder.queryLocalInterface(descriptor);
        if(local instanceof ModuleInstallService) {
            return (ModuleInstallService)local;
        }

        return new ModuleInstallService(iBinder, descriptor, 0);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zav.zab;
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
    public final boolean getUseDynamicLookup() {
        return true;
    }
}
