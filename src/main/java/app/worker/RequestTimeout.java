package app.worker;

import android.util.Log;
import app.camera.provider.PendingRequest;
import app.camera.provider.ServiceClient;
import app.common.ConnectionResult;
import com.solretra.zfdcegdky.np.NPStringFog;

/**
 * TaskRunnable's kind 7 (a Play-services request that timed out gets its error), moved unchanged into a file of its
 * own: its service client, app.camera.provider.ServiceClient, and app.common.ConnectionResult are not built (README).
 */
final class RequestTimeout {
    static void run(Object first, Object second) {
        ServiceClient serviceClient = (ServiceClient) second;
        int requestCode = ((PendingRequest) first).requestCode;
        String message = NPStringFog.decode("");
        synchronized (serviceClient) {
            PendingRequest pendingRequest = serviceClient.activeRequests.get(requestCode);
            if (pendingRequest != null) {
                String logMessage = new StringBuilder(message).append(requestCode).toString();
                Log.w(NPStringFog.decode(""), logMessage);
                serviceClient.activeRequests.remove(requestCode);
                String connectionResultMessage = NPStringFog.decode("");
                pendingRequest.deliverError(new ConnectionResult(connectionResultMessage, null));
                serviceClient.unbindIfIdle();
            }
        }
    }
}
