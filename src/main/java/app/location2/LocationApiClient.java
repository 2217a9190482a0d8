package app.location2;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import app.api.ClientSettings;
import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.api.LocationClientBase;
import app.clients.ClientFactory;
import app.common.Api;

public final class LocationApiClient extends LocationClientBase {
    public static final Api API;
    static {
        ClientSettings clientSettings = new ClientSettings();
        Api api = new Api(NPStringFog.decode(""), new ClientFactory(4), clientSettings);
        API = api;
    }

    public LocationApiClient(Context context, Api api, ConnectionCallbacks connectionCallback, ConnectionFailedListener unresolvedConnectionFailedListener) {
        super(context, api, connectionCallback, unresolvedConnectionFailedListener);
    }
}
