/*
 * A Google Play services API client that checks whether optional module APIs are available. The
 * static Api descriptor pairs a new client key with a ClientFactory. areModulesAvailable validates
 * its arguments and builds an ApiFeatureRequest. It then either answers at once or runs a read
 * call whose body is a ResultHolder carrying that request; ResultHolder.accept expects a
 * ModuleInstallServiceClient and sends the request to the service.
 */
package play.services.bridge;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.internal.base.zav;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.clients.ClientFactory;

import java.util.Arrays;

public final class ModuleInstallClient extends GoogleApi {
    public static final Api CLIENT_SETTINGS;
    
    public ModuleInstallClient(Context context, Api client, Api.ApiOptions.NoOptions connectionCallbacks, GoogleApi.Settings fl) {
        super(context, client, connectionCallbacks, fl);
    }

    static {
        Api.ClientKey clientSettings = new Api.ClientKey();
        ClientFactory clientFactory = new ClientFactory(3);
        CLIENT_SETTINGS = new Api(NPStringFog.decode(""), clientFactory, clientSettings);
    }

    public final Task areModulesAvailable(OptionalModuleApi... senders) {
        int len = senders.length;
        // An empty argument list fails here with IllegalArgumentException. Any null element fails
        // the loop below with NullPointerException, before any request is built.
        Preconditions.checkArgument(len > 0, NPStringFog.decode(""));
        for(int i = 0; i < len; ++i) {
            Preconditions.checkNotNull(senders[i], NPStringFog.decode(""));
        }
        
        ApiFeatureRequest listener = n4.ModuleRequests.forApis(Arrays.asList(senders), false);
        // When the request names no features, the service is not contacted. The Task completes at
        // once with a response of true and 0.
        if(listener.getApiFeatures().isEmpty()) {
            return Tasks.forResult(new ModuleAvailabilityResponse(true, 0));
        }
        
        TaskApiCall.Builder builder = TaskApiCall.builder();
        // The call requires feature zav.zaa and uses method key 27301. It is not auto-resolved
        // when that feature is missing. doRead schedules the built call, and ResultHolder.accept
        // completes the Task.
        builder.setFeatures(new Feature[]{zav.zaa});
        builder.setMethodKey(27301);
        builder.setAutoResolveMissingFeatures(false);
        
        ResultHolder holder = new ResultHolder();
        holder.payload = listener;
        builder.run(holder);
        return this.doRead(builder.build());
    }
}
