/*
 * Gets an identifier from a service in another package by first starting it and then binding to
 * it; the component, action and extra names are decoded with the shared key. OwnerConnection puts
 * the binder into binderQueue, and fetchId waits up to three seconds for it, queries the value
 * through RemoteServiceProxy and then unbinds. A failed start is only logged, while a failed bind
 * or any error gives an empty string.
 */
package cn.jiguang.commons.report;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.jiguang.log.ErrorLogger;

public final class ServiceIdFetcher {
    String servicePackage;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    ServiceConnection connection;
    Context context;

    public ServiceIdFetcher(Context context) {
        this.servicePackage = CompressUtils.decode(NPStringFog.decode(""), CryptoConfig.key);
        this.connection = new OwnerConnection(this);
        this.context = context;
    }

    public final String fetchId() {
        String tag = NPStringFog.decode("");
        String packageExtra = NPStringFog.decode("");
        try {
            String packageName = this.context.getPackageName();
            Intent intent = new Intent();
            String key = CryptoConfig.key;
            intent.setClassName(this.servicePackage, CompressUtils.decode(NPStringFog.decode(""), key));
            intent.setAction(CompressUtils.decode(NPStringFog.decode(""), key));
            intent.putExtra(CompressUtils.decode(packageExtra, key), packageName);
            try {
                intent.putExtra(CompressUtils.decode(NPStringFog.decode(""), key), true);
                // The start request carries this app's package name and an extra boolean flag; if
                // it fails, the bind attempt below still runs.
                this.context.startService(intent);
            } catch (Throwable e) {
                Logger2.warn(tag, new StringBuilder(NPStringFog.decode("")).append(e.getMessage()).toString());
            }
            Intent bindIntent = new Intent();
            String bindKey = CryptoConfig.key;
            bindIntent.setClassName(this.servicePackage, CompressUtils.decode(NPStringFog.decode(""), bindKey));
            bindIntent.setAction(CompressUtils.decode(NPStringFog.decode(""), bindKey));
            bindIntent.putExtra(CompressUtils.decode(packageExtra, bindKey), packageName);
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed. A false
            // return means the bind failed, and no unbind is attempted.
            if (!this.context.bindService(bindIntent, this.connection, 1)) {
                return "";
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, new StringBuilder(NPStringFog.decode("")), tag);
            return "";
        }

        String id = "";
        try {
            IBinder binder = this.binderQueue.poll(3L, TimeUnit.SECONDS);
            if (binder != null) {
                RemoteService service = new RemoteServiceProxy(binder);
                // The result of the second call is discarded; only the value from queryVersion is
                // returned.
                id = service.queryVersion();
                service.isServiceAvailable();
            }
        } catch (Throwable e) {
            id = "";
        } finally {
            try {
                this.context.unbindService(this.connection);
            } catch (Throwable e) {
                // Unbinding is best effort
            }
        }
        return id;
    }
}
