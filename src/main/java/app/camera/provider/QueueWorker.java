package app.camera.provider;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.worker.TaskRunnable;

/**
 * A ServiceClient's work on its executor: kind 0 sends its queued requests to the bound service (each fails if no
 * reply comes within 30 seconds), kind 1 gives up a bind that is still pending, kind 2 fails everything once the
 * service is gone.
 */
public final class QueueWorker implements Runnable {
    public final ServiceClient client;
    public final int kind;

    public QueueWorker(ServiceClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            synchronized (client) {
                if (client.state == 1) {
                    client.failWith(NPStringFog.decode(""));
                }
            }
            return;
        }
        if (kind == 2) {
            client.failWith(NPStringFog.decode(""));
            return;
        }
        while (true) {
            PendingRequest request;
            synchronized (client) {
                if (client.state != 2) {
                    return;
                }
                if (client.pendingRequests.isEmpty()) {
                    client.unbindIfIdle();
                    return;
                }
                request = (PendingRequest) client.pendingRequests.poll();
                client.activeRequests.put(request.requestCode, request);
                ((ScheduledExecutorService) client.config.executor).schedule(new TaskRunnable(7, client, request), 30L, TimeUnit.SECONDS);
            }
            Message message = Message.obtain(null, request.serviceVersion, request.requestCode, 0);
            message.replyTo = client.messenger;
            message.setData(request.extras);
            try {
                client.policy.send(message);
            } catch (RemoteException e) {
                client.failWith(e.getMessage());
            }
        }
    }
}
