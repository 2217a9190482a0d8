/*
 * Reads a decrypted reply body whose first 16 bits are a status code; later fields depend on that
 * code. Code 0 carries a 64-bit session id, device id, token, and a trailing int only when at
 * least 4 bytes remain. Code 1007 carries tags, and code 1012 carries a notice that is passed to
 * ServerConfig.loadRemoteConfig. A failed read sets code 10000, and a null body leaves every field
 * at its default.
 */
package cn.jiguang.protocol;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.ab.ServerConfig;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;

public class ServerMessage {
    public int code;
    public long sessionId;
    public String deviceId;
    public String alias;
    private String tags;
    private String notice;
    public int extra;
    public String token;
    private final PacketHeader header;
    private ByteBuffer body;

    private void parseBody() {
        try {
            code = body.getShort();
        } catch (Throwable e1) {
            // 10000 marks an unreadable body, for example one under 2 bytes. No case matches it,
            // so nothing more is read.
            code = 10000;
        }

        if (code > 0) {
            String msg = NPStringFog.decode("") + code;
            Logger2.info(NPStringFog.decode(""), msg);
        }

        ByteBuffer buf = body;
        switch (code) {
        case 0:
            try {
                sessionId = buf.getLong();
                deviceId = PacketBuilder.readString(buf);
                token = PacketBuilder.readString(buf);
                // The trailing int is optional, so shorter code-0 bodies still parse without
                // touching code.
                if (buf.remaining() >= 4) {
                    extra = buf.getInt();
                }
            } catch (Throwable e2) {
                code = 10000;
            }
            break;
        case 1007:
            try {
                tags = PacketBuilder.readString(buf);
            } catch (Throwable e) {
                code = 10000;
            }
            break;
        case 1012: {
            try {
                notice = PacketBuilder.readString(buf);
            } catch (Throwable e) {
                code = 10000;
            }

            // Runs even when reading the notice failed, in which case notice is still null.
            ServerConfig.loadRemoteConfig(JCoreManager.getAppContext(null), notice);
            break;
        }
        }
    }

    private boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Parsing happens inside the constructor. The body's position moves past every field read.
     */
    public ServerMessage(PacketHeader header, ByteBuffer body) {
        this.header = header;
        if (body != null) {
            this.body = body;
            parseBody();
        } else {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode(""));
        }
    }

    @Override
    public String toString() {
        return NPStringFog.decode("") + code + NPStringFog.decode("") + sessionId
                + NPStringFog.decode("") + !isEmpty(deviceId) + NPStringFog.decode("") + token
                + NPStringFog.decode("") + !isEmpty(alias)
                + NPStringFog.decode("") + extra + NPStringFog.decode("") + notice;
    }
}
