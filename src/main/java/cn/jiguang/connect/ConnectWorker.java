package cn.jiguang.connect;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import cn.jiguang.control.AppConfig;
import cn.jiguang.crypto.DeviceIdManager;
import cn.jiguang.dispatch.ActionException;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log.InitManager;
import cn.jiguang.log2.Logger2;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.protocol.PacketHeader;
import cn.jiguang.protocol.PacketParser;
import cn.jiguang.protocol.ServerMessage;
import cn.jiguang.protocol.ServerResponse;
import cn.jiguang.socket.BaseSocketClient;
import cn.jiguang.store.SdkPrefs;
import cn.jiguang.task.TaskExecutor;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

// One attempt at the long connection, on a thread of its own: finds a gateway (ConnectionSelector), registers the
// device if it has no id yet, logs in, tells SessionManager, then hands each frame the gateway sends to UploadTask
// until it is stopped or the connection drops, and reports the end to SessionManager.
public class ConnectWorker implements Runnable {

    private static final AtomicInteger ids = new AtomicInteger();

    public volatile boolean stopped;
    private final Context context;
    private final int id;
    private volatile boolean connecting;
    private volatile BaseSocketClient connection;

    public ConnectWorker(Context context) {
        this.context = context;
        this.id = ids.incrementAndGet();
    }

    public int getId2() {
        return id;
    }

    public BaseSocketClient getConnection() {
        return connection;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void schedule() {
        connecting = true;
        new Thread(this, NPStringFog.decode("")).start();
    }

    public void stop() {
        stopped = true;
        BaseSocketClient client = connection;
        if (client != null) {
            client.close();
        }
    }

    @Override
    public void run() {
        String tag = NPStringFog.decode("");
        int code = 0;
        try {
            BaseSocketClient client = new ConnectionSelector(new LocationReporter(context)).connect(this);
            connection = client;
            if (stopped) {
                client.close();
                return;
            }
            if (!SdkPrefs.hasValidId(context)) {
                code = register(client);
            }
            if (code == 0) {
                code = login(client);
            }
            connecting = false;
            if (code == 0) {
                SessionManager.getInstance().post(context, NPStringFog.decode(""), null);
                while (!stopped) {
                    ByteBuffer frame = client.receive();
                    if (frame == null) {
                        break;
                    }
                    TaskExecutor.execute(NPStringFog.decode(""), new UploadTask(client, context, frame.array()));
                }
            }
        } catch (Throwable e) {
            Logger2.warn(tag, NPStringFog.decode("") + e);
            code = e instanceof ActionException
                    ? ((ActionException) e).getCode() : -1;
        } finally {
            connecting = false;
            BaseSocketClient client = connection;
            if (client != null) {
                client.close();
            }
        }
        if (!stopped) {
            Bundle result = new Bundle();
            result.putInt(NPStringFog.decode(""), id);
            result.putInt(NPStringFog.decode(""), code);
            SessionManager.getInstance().post(context, NPStringFog.decode(""), result);
        }
    }

    // Registers the device; the gateway's answer gives its user id and the two values kept with it.
    private int register(BaseSocketClient client) throws Exception {
        PacketBuilder.EncodedPacket key = PacketBuilder.buildDefault(context);
        byte[] request = PacketBuilder.buildRegister(ServiceHelper.nextSequence(context), AppConfig.getAppKey(context),
                JConstants.SDK_VERSION, DeviceIdManager.getDeviceId(context), InitManager.versionInfo,
                System.currentTimeMillis() / 1000, context.getPackageName());
        Pair<PacketHeader, ByteBuffer> reply = exchange(client, PacketBuilder.encryptPacket(context, request, key.payload),
                key.lastMessage);
        ServerMessage message = new ServerMessage(reply.first, reply.second);
        if (message.code == 0) {
            SdkPrefs.saveRegistration(context, message.sessionId, message.deviceId, message.token, null);
        }
        return message.code;
    }

    // Logs in with the stored id; the gateway's answer gives the session id that later frames carry.
    private int login(BaseSocketClient client) throws Exception {
        PacketBuilder.EncodedPacket key = PacketBuilder.buildDefault(context);
        byte[] request = PacketBuilder.buildLogin(ServiceHelper.nextSequence(context), SdkPrefs.getUid(context),
                DeviceIdManager.getDeviceId(context), SdkPrefs.getStoredToken(context),
                SdkPrefs.getRegistrationId(context), JConstants.SDK_VERSION_INT, (byte) 0, 0, Build.BRAND,
                Build.VERSION.RELEASE, context.getPackageName(), JConstants.SDK_VERSION, 0, 0,
                InitManager.versionInfo);
        Pair<PacketHeader, ByteBuffer> reply = exchange(client, PacketBuilder.encryptPacket(context, request, key.payload),
                key.lastMessage);
        ServerResponse response = new ServerResponse(reply.first, reply.second);
        if (response.code == 0) {
            JConstants.tcpSessionId = response.sessionId;
        }
        return response.code;
    }

    private Pair<PacketHeader, ByteBuffer> exchange(BaseSocketClient client, byte[] request, String key)
            throws Exception {
        if (request == null || client.send(request) != 0) {
            throw new ActionException(-1, null);
        }
        ByteBuffer frame = client.receive(20000);
        Pair<PacketHeader, ByteBuffer> reply = frame == null ? null : PacketParser.parsePacket(context, frame.array(), key);
        if (reply == null) {
            throw new ActionException(-1, null);
        }
        return reply;
    }
}
