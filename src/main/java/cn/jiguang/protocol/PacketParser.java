/*
 * Turns a received frame into a PacketHeader plus a body buffer and passes both to
 * ActionDispatcher. parsePacket reads a 20-byte header, checks the declared length against the
 * bytes received, picks a key, and decrypts according to header.algorithm. handlePacket always
 * calls it with an empty token, so decryption uses the key PacketBuilder stored from its last
 * token packet. Failures are reported with codes 1300, 1301, 1302 or 1201, and null or false is
 * returned.
 */
package cn.jiguang.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import cn.jiguang.cache.TrafficStats;
import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.crypto.ApiConnection;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.dispatch.ActionDispatcher;
import cn.jiguang.log2.Logger2;
import cn.jiguang.socket.BaseSocketClient;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;

public class PacketParser {
    /**
     * Returns null when the input is under 20 bytes, when the declared length is inconsistent, or
     * when decryption throws.
     */
    public static Pair<PacketHeader, ByteBuffer> parsePacket(Context ctx, byte[] data, String psaToken) {
        final int len = data.length;
        String tag = NPStringFog.decode("");
        String msg;

        if (len < 20) {
            msg = NPStringFog.decode("");
            Logger2.error(tag, msg);

            ServiceHelper.ErrorReporter.reportError(ctx, 1300, msg);
            return null;
        }

        byte[] headerBytes = new byte[20];
        System.arraycopy(data, 0, headerBytes, 0, 20);
        PacketHeader header = new PacketHeader(false, headerBytes);
        Logger2.debug(tag, NPStringFog.decode("") + header.toString());
        final int payloadLen = header.length - 20;
        // The check is on the header's declared length. For 100 received bytes: length 60 gives 40
        // payload bytes, length 10 gives -10 and is rejected, and length 150 gives 130, which
        // exceeds 80 and is rejected. Bytes past the declared length are ignored.
        if (payloadLen < 0 || payloadLen > len - 20) {
            msg = NPStringFog.decode("");
            Logger2.error(tag, msg);
            ServiceHelper.ErrorReporter.reportError(ctx, 1301, msg);
            return null;
        }

        Logger2.verbose(tag, NPStringFog.decode("") + payloadLen);
        String secreKey;
        // An empty or null token falls back to PacketBuilder's stored key, which may itself be
        // null.
        if (TextUtils.isEmpty(psaToken)) {
            secreKey = PacketBuilder.getLastMessage(ctx);
        } else {
            secreKey = psaToken;
        }
        ByteBuffer bodyBuf;
        byte[] body = new byte[payloadLen];
        System.arraycopy(data, 20, body, 0, payloadLen);
        if (!TextUtils.isEmpty(secreKey)) {
            try {
                // Algorithm 2 uses ApiConnection, and 127 leaves the body as received. Any other
                // value uses AES with the first 16 key characters as IV, so a shorter key throws
                // and ends up as code 1302.
                if (header.algorithm == 2) {
                    ApiConnection MC = new ApiConnection();
                    body = MC.decrypt(body, secreKey);
                } else if (127 != header.algorithm) {
                    String secrePrefix = secreKey.substring(0, 16);
                    body = HostRegistry2.aesCrypt(body, secreKey, secrePrefix, false);
                }
                bodyBuf = ByteBuffer.wrap(body);
            } catch (Exception e) {
                msg = NPStringFog.decode("") + e.getMessage();
                Logger2.debug(tag, msg);
                ServiceHelper.ErrorReporter.reportError(ctx, 1302, msg);
                return null;
            }
        } else {
            // Without a key, the body is returned exactly as received, whatever the algorithm byte
            // says.
            System.arraycopy(data, 20, body, 0, payloadLen);
            bodyBuf = ByteBuffer.wrap(body);
        }
        return new Pair<PacketHeader, ByteBuffer>(header, bodyBuf);
    }

    /**
     * Returns true only when parsing succeeds and the dispatch call returns without throwing. Any
     * Throwable is logged and turned into false.
     */
    public static boolean handlePacket(BaseSocketClient client, Context ctx, byte[] data) {
        String tag = NPStringFog.decode("");
        String msg = NPStringFog.decode("");
        try {
            Pair<PacketHeader, ByteBuffer> result = parsePacket(ctx, data, "");
            String s = NPStringFog.decode("");
            if (result != null) {
                TrafficStats.getInstance().recordRequestEvent(client.host + s
                        + client.port, NPStringFog.decode(""), data.length);
                cn.jiguang.d.CoreHelpers.getUid(ctx);
                long requestId = result.first.requestId;
                Logger2.debug(tag, msg + result.first);
                ActionDispatcher.getInstance().dispatchMessage(ctx, result.first, result.second);
                return true;
            }
            // A failed parse is reported with code 1201, and the traffic is still recorded under
            // the same host and port key.
            ServiceHelper.ErrorReporter.reportError(ctx, 1201, NPStringFog.decode(""));
            TrafficStats.getInstance().recordRequestEvent(client.host + s
                    + client.port, NPStringFog.decode(""), data.length);
            return false;
        } catch (Throwable e) {
            Logger2.error(tag, NPStringFog.decode("") + e.getMessage());
            return false;
        }
    }
}
