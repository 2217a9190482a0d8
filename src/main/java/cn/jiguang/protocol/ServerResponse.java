/*
 * Reads a decrypted reply body that starts with a 16-bit status code. Code 0 carries a 32-bit
 * session id, a 16-bit version, a string, and a 32-bit timestamp, followed by an optional status
 * byte. Code 1012 carries a notice passed to ServerConfig.loadRemoteConfig. A failed read of a
 * required field sets code 10000. A null body leaves the fields at their defaults, with status at
 * 0 rather than -1.
 */
package cn.jiguang.protocol;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.ab.ServerConfig;
import cn.jiguang.log2.Logger2;
import cn.jiguang.log.ErrorLogger;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;

public class ServerResponse {
    public int code;
    public int sessionId;
    public int status;
    public int timestamp;
    private final PacketHeader header;
    private int version;
    private String text;
    private String notice;
    private ByteBuffer body;

    public ServerResponse(PacketHeader header, ByteBuffer body) {
        this.header = header;
        if (body != null) {
            this.body = body;
            parseBody();
        } else {
            Logger2.warn(NPStringFog.decode(""),
                    NPStringFog.decode(""));

        }
    }

    private void parseBody() {
        String tag = NPStringFog.decode("");
        try {
            code = body.getShort();
        } catch (Throwable e) {
            // A body shorter than 2 bytes ends up as code 10000. Neither branch below matches
            // that, so status stays -1.
            code = 10000;
        }
        if (code > 0) {
            String msg = NPStringFog.decode("") + code;
            Logger2.info(tag, msg);
        }
        ByteBuffer buf = body;

        // -1 means no status byte was read, which holds for every code except a code-0 body that
        // still has a byte left.
        status = -1;

        if (code == 0) {
            try {
                sessionId = buf.getInt();
                version = buf.getShort();
                text = PacketBuilder.readString(buf);

                timestamp = buf.getInt();
            } catch (Throwable e1) {
                code = 10000;
            }

            // Runs even if the block above failed, reading from wherever the buffer stopped. A
            // missing byte is only logged, and code is left unchanged.
            try {
                status = buf.get();
                Logger2.debug(tag, NPStringFog.decode("") + status);
            } catch (Throwable e2) {
                ErrorLogger.report(NPStringFog.decode(""), tag, e2);
            }
        } else if (code == 1012) {
            try {
                notice = PacketBuilder.readString(buf);
            } catch (Throwable e2) {
                code = 10000;
            }

            // Called even when reading the notice failed, so null can be passed.
            ServerConfig.loadRemoteConfig(JCoreManager.getAppContext(null), notice);
        }
    }

    @Override
    public String toString() {
        return NPStringFog.decode("") + code + NPStringFog.decode("") + sessionId + NPStringFog.decode("") + version
                + NPStringFog.decode("") + text + NPStringFog.decode("") + timestamp
                + NPStringFog.decode("") + status + NPStringFog.decode("") + notice;
    }
}
