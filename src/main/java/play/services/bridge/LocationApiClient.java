package play.services.bridge;

import android.content.Context;

import com.solretra.zfdcegdky.np.NPStringFog;

import apiclient.ConnectionFailedListener;
import apiclient.LocationClientBase;
import apiclient.ReportSender;

import app.clients.ClientFactory;
import app.media.TaskFactory;
import app.media2.CompletableTask;
import app.signin.DeviceInfo2;

import calls.CallBuilder;

import ipc.FeatureSets;

import app.connection.G_2;

import results.SettingsResult;

import java.util.Arrays;

public final class LocationApiClient extends LocationClientBase {
    public static final U0.a_2 CLIENT_SETTINGS;
    
    public LocationApiClient(Context context, U0.a_2 client, h4.d_2 connectionCallbacks, ConnectionFailedListener fl) {
        super(context, client, connectionCallbacks, fl);
    }

    static {
        h4.g_2 clientSettings = new h4.g_2();
        ClientFactory clientFactory = new ClientFactory(3);
        CLIENT_SETTINGS = new U0.a_2(NPStringFog.decode(""), clientFactory, clientSettings);
    }

    public final CompletableTask requestLocation(ReportSender... senders) {
        int len = senders.length;
        G_2.a(len > 0, NPStringFog.decode(""));
        for(int i = 0; i < len; ++i) {
            G_2.h(senders[i], NPStringFog.decode(""));
        }
        
        n4.a_2 listener = n4.a_2.a(Arrays.asList(senders), false);
        if(listener.a.isEmpty()) {
            return TaskFactory.completed(new SettingsResult(0, true));
        }
        
        CallBuilder builder = DeviceInfo2.builder();
        builder.features = new g4.c_2[]{FeatureSets.primary};
        builder.callId = 27301;
        builder.resolveFeatures = false;
        
        ResultHolder holder = new ResultHolder();
        holder.payload = listener;
        builder.call = holder;
        return this.execute(0, builder.build());
    }
}
