package app.codec2;

import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Set;

import app.config2.MediaFactoryProvider;
import app.connection.ServiceInterface;
import app.signin.LocationCallbacksHolder;
import auth.AuthListener;
import manager.ClientKey;
import manager.ClientManager;
import status.ConnectionStatus;

/**
 * TaskRunner's kind 7 (a Play-services connection result: authenticate, or hand the failure to the client's callbacks),
 * moved unchanged into a file of its own: its caller, app.config2.MediaFactoryProvider, is not built (README).
 */
final class ConnectionResultDelivery {
    static void run(Object value, Object task) {
        MediaFactoryProvider mediaFactoryProvider = (MediaFactoryProvider) task;
        AuthListener gmsClient = (AuthListener) mediaFactoryProvider.service;
        LocationCallbacksHolder locationCallbacksHolder = (LocationCallbacksHolder) ((ClientManager) mediaFactoryProvider.task).clients.get((ClientKey) mediaFactoryProvider.cache);
        if (locationCallbacksHolder != null) {
            ConnectionStatus connectionStatus = (ConnectionStatus) value;
            if (connectionStatus.code == 0) {
                mediaFactoryProvider.ready = true;
                if (gmsClient.isAuthenticated()) {
                    if (mediaFactoryProvider.ready) {
                        ServiceInterface connectionProvider = (ServiceInterface) mediaFactoryProvider.listeners;
                        if (connectionProvider != null) {
                            Set scopes = (Set) mediaFactoryProvider.mainHandler;
                            gmsClient.authenticate(connectionProvider, scopes);
                        }
                    }
                } else {
                    try {
                        gmsClient.authenticate(null, gmsClient.getScopes());
                    } catch (SecurityException e) {
                        String decoded = NPStringFog.decode("");
                        Log.e(decoded, NPStringFog.decode(""), e);
                        gmsClient.fail(NPStringFog.decode(""));
                        locationCallbacksHolder.deliver(new ConnectionStatus(10), null);
                    }
                }
            } else {
                locationCallbacksHolder.deliver(connectionStatus, null);
            }
        }
        return;
    }
}
