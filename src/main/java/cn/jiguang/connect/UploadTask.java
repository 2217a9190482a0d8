/*
 * Wraps a protocol byte array in a BaseTask that, when executed, posts a session event for the
 * context and then passes the bytes and the socket client to PacketParser.handlePacket; a failure
 * in either step is logged and swallowed, so the task never throws.
 */
package cn.jiguang.connect;

import android.content.Context;

import cn.jiguang.crypto.ContextProvider;
import cn.jiguang.dispatch.SessionManager;
import cn.jiguang.log.ErrorLogger;
import cn.jiguang.protocol.PacketParser;
import cn.jiguang.socket.BaseSocketClient;
import cn.jiguang.task.BaseTask;

import com.solretra.zfdcegdky.np.NPStringFog;

class UploadTask extends BaseTask {
    private Context context;
    private BaseSocketClient sink;
    private byte[] payload;

    /**
     * @param baseSocketClient 数据传输的sink端
     * @param context     初始化的上下文
     * @param payload 协议二进制数组
     */
    public UploadTask(BaseSocketClient baseSocketClient, Context context, byte[] payload) {
        // The context stored is the one returned by ContextProvider, not the one passed in.
        this.context = ContextProvider.getAppContext(context);
        this.payload = payload;
        this.taskName = NPStringFog.decode("");
        this.sink = baseSocketClient;
    }

    @Override
    public void execute() {
        try {
            SessionManager.getInstance().post(context, NPStringFog.decode(""), null);
            PacketParser.handlePacket(sink, context, payload);
        } catch (Throwable e) {
            ErrorLogger.verbose(e, new StringBuilder(NPStringFog.decode("")), NPStringFog.decode(""));
        }
    }
}
