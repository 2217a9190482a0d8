/*
 * Declares the Api descriptor for building location clients, plus a GoogleApi subclass that hands
 * its arguments straight to the base class.
 */
package app.location2;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import app.clients.ClientFactory;

public final class LocationApiClient extends GoogleApi {
    public static final Api API;
    static {
        // Built once, at class load. The Api pairs a decoded name with a ClientFactory created
        // with argument 4 and a fresh client key.
        Api.ClientKey clientSettings = new Api.ClientKey();
        Api api = new Api(NPStringFog.decode(""), new ClientFactory(4), clientSettings);
        API = api;
    }

    public LocationApiClient(Context context, Api api, Api.ApiOptions.NoOptions connectionCallback, GoogleApi.Settings unresolvedConnectionFailedListener) {
        super(context, api, connectionCallback, unresolvedConnectionFailedListener);
    }
}
