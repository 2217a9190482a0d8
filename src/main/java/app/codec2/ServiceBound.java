package app.codec2;

import android.os.IBinder;
import android.os.RemoteException;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ScheduledExecutorService;

import app.camera.provider.QueueWorker;
import app.camera.provider.ServiceClient;
import binder.BinderMessenger;

/**
 * TaskRunner's kind 6 (a Play-services client's service is bound: its messenger is made and its queue started), moved
 * unchanged into a file of its own: its client, app.camera.provider.ServiceClient, is not built (README).
 */
final class ServiceBound {
    static void run(Object value, Object task) {
        ServiceClient serviceClient = (ServiceClient) value;
        IBinder binder = (IBinder) task;
        synchronized (serviceClient) {
            if (binder == null) {
                serviceClient.failWith(NPStringFog.decode(""));
            } else {
                try {
                    serviceClient.policy = new BinderMessenger(binder);
                } catch (RemoteException e) {
                    serviceClient.failWith(e.getMessage());
                    return;
                }
                serviceClient.state = 2;
                ((ScheduledExecutorService) serviceClient.config.executor).execute(new QueueWorker(serviceClient, 0));
            }
        }
        return;
    }
}
