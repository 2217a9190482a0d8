/*
 * Makes one connection attempt to the next address from a shared AddressPool, as a Callable run
 * through a TimedExecutor. Once the executor holds a result, later attempts give way: each task
 * checks hasResult before and after its blocking connect, and a late task closes its socket
 * instead of publishing it. Each attempt runs inside a RequestManager session and is counted in
 * CacheManager. Its outcome is written back through AddressSorter.saveRecord, so later orderings
 * favor endpoints that worked.
 */
package cn.jiguang.connect;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.jiguang.ab.ServerConfig;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.socket.BaseSocketClient;
import cn.jiguang.socket.TcpConnection;
import cn.jiguang.socket.TlsSocketClient;
import cn.jiguang.cache.CacheManager;
import cn.jiguang.cache.RequestManager;
import cn.jiguang.crypto.DataUtils;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.NetworkUtils;
import cn.jiguang.store.PreferenceStore;
import cn.jiguang.store.Setting;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

public class ConnectTask implements Callable {

    private final TimedExecutor taskExecutor;
    private final LocationReporter serviceContext;
    private final AddressPool addressPool;
    private final ConnectWorker taskState;

    public ConnectTask(LocationReporter serviceContext, TimedExecutor taskExecutor, AddressPool addressPool, ConnectWorker taskState) {
        this.taskExecutor = taskExecutor;
        this.serviceContext = serviceContext;
        this.addressPool = addressPool;
        this.taskState = taskState;
    }

    @Override
    public Object call() {
        return connectFromPool();
    }

    /**
     * Asks the LocationReporter for the pool state, takes the next address and tries it. Any
     * Throwable, including an UnknownHostException from resolving hostOverride, is logged and
     * reported with code 1408, and null is returned.
     */
    public BaseSocketClient connectFromPool() {
        BaseSocketClient socketClient = null;
        try {
            if (addressPool != null) {
                int state = serviceContext.queryState();
                socketClient = connectTo(addressPool.nextAddress(state));
            }
        } catch (Throwable e) {
            String errMsg = NPStringFog.decode("") + e;
            Logger2.info(NPStringFog.decode(""), errMsg);
            ServiceHelper.ErrorReporter.reportError(serviceContext.context, 1408, new StringBuilder(NPStringFog.decode("")).append(errMsg).toString());
        }

        return socketClient;
    }

    /**
     * Returns the connected client on success and null otherwise. On success the client is also
     * passed to taskExecutor.setResult; when the worker is stopped, an ActionException with code
     * -991 is set instead.
     */
    public BaseSocketClient connectTo(HostPort hostPort) throws UnknownHostException {
        BaseSocketClient connectClient = null;

        String TAG = NPStringFog.decode("");

        if (taskExecutor.hasResult()) {
            return null;
        }

        // A null or stopped worker ends the race by setting a -991 error as the executor result.
        if (taskState == null || taskState.stopped) {
            ActionException exception = new ActionException(-991, null);
            taskExecutor.setResult(exception);
            return null;
        }

        if(hostPort == null) {
            return null;
        }

        // The overrides modify the pooled HostPort object itself, so the stored record and the
        // logged address show the overridden endpoint.
        if (!TextUtils.isEmpty(ServerConfig.hostOverride)) {
            hostPort.host = ServerConfig.hostOverride;
            hostPort.address = InetAddress.getByName(ServerConfig.hostOverride);
        }
        if (ServerConfig.portOverride > 0) {
            hostPort.port = ServerConfig.portOverride;
        }

        Logger2.debug(TAG, hostPort.address + NPStringFog.decode("") + hostPort.port);
        String sessionId = null;
        int result = 0;
        long t = SystemClock.uptimeMillis();

        // TLS is used when ServiceHelper reports the SDK enabled, plain TCP otherwise; both
        // clients get the same constructor arguments.
        if (ServiceHelper.isSdkEnabled(serviceContext.context)) {
            Logger2.debug(TAG, NPStringFog.decode(""));
            connectClient = new TlsSocketClient(8128, 20);
        } else {
            connectClient = new TcpConnection(8128, 20);
        }
        // The session opens before connect so its timing covers the connect itself; each return
        // below closes it with either the connect result or -991.
        sessionId = RequestManager.getInstance().startSessionH(hostPort.host, hostPort.port, connectClient.socketType);
        long cacheTotal = CacheManager.getCacheTotal(JConstants.getAppContext(), 1);
        result = connectClient.connect(hostPort.host, hostPort.port);
        if (result == 0) {
            CacheManager.applyCount(JConstants.getAppContext(), 1, cacheTotal);
        } else {
            CacheManager.applyDetailed(JConstants.getAppContext(), 1, cacheTotal, result, "");
        }

        // Checked again after the blocking connect: if another task already produced a result,
        // this socket is discarded even when it connected.
        if (taskExecutor.hasResult()) {
            DataUtils.closeQuietly(connectClient);
            RequestManager.getInstance().stopSessionH(sessionId, -991);
            return null;
        }


        // taskState cannot be null here, because the null case returned earlier.
        if (taskState.stopped) {
            ActionException exception = new ActionException(-991, null);
            taskExecutor.setResult(exception);
            DataUtils.closeQuietly(connectClient);
            RequestManager.getInstance().stopSessionH(sessionId, -991);
            return null;
        }

        RequestManager.getInstance().stopSessionH(sessionId, result);

        // isIpv4 also accepts a host string matching the CommonUtils pattern, and the choice picks
        // which setting holds the last connected address. setResult runs before saveRecord, so the
        // winner is published before the statistics write.
        if (result == 0) {
            //success
            boolean isIpv4 = (hostPort.address instanceof Inet4Address) || CommonUtils.matchesValidPattern(hostPort.host);
            PreferenceStore.putValues(serviceContext.context, new Setting[]{Setting.connectedAddressSetting(isIpv4).setDefaultValue(hostPort.toString())});
            Logger2.notice(TAG, NPStringFog.decode("") + hostPort.address + NPStringFog.decode("") + hostPort.port);

            taskExecutor.setResult(connectClient);

            AddressSorter.saveRecord(serviceContext.context, hostPort, 1, 0);
        } else {
            // Measured with uptimeMillis from before the client was created, so wall-clock changes
            // do not affect the reported cost.
            long timeCost = SystemClock.uptimeMillis() - t;
            long netState = NetworkUtils.getNetworkType(serviceContext.context);
            serviceContext.addRecord(2, hostPort.host, hostPort.port, netState, timeCost, result);
            String msg = NPStringFog.decode("") + result + NPStringFog.decode("") + hostPort.address + NPStringFog.decode("") + hostPort.port + NPStringFog.decode("") + timeCost;
            Logger2.warn(TAG, msg);
            // record the failure and its time cost for this address
            AddressSorter.saveRecord(serviceContext.context, hostPort, -1, timeCost);

            DataUtils.closeQuietly(connectClient);
            ServiceHelper.ErrorReporter.reportError(serviceContext.context, 1407, NPStringFog.decode("") + msg);
            return null;
        }
        return connectClient;
    }

}
