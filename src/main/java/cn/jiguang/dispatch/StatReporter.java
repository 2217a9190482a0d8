/*
 * Turns either a sent packet or an upload result into one flat JSON record and passes it, with a
 * fixed tag, to b_2.a. Both public methods build the record through buildReportJson, which hashes
 * the extra string and Base64-encodes the payload. Null inputs are ignored, and any failure is
 * logged rather than thrown.
 */
package cn.jiguang.dispatch;

import android.content.Context;
import android.util.Base64;

import cn.jiguang.cache4.ReportUploader;
import cn.jiguang.crypto.CommonUtils;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.deviceinfo.BytePacketWriter;
import cn.jiguang.log2.Logger2;
import cn.jiguang.protocol.PacketBuilder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatReporter {

    /**
     * 上报命令数据
     * @param ctx Context
     * @param event 要上报的数据包
     * @param reportType String 当前上报类型
     */
    public static void reportPacket(Context ctx, PacketBuilder.EncodedPacket event, String reportType) {
        // A null context or event makes this a no-op.
        if (ctx == null || event == null) {
            return;
        }
        try {
            JSONObject object = buildReportJson(
                reportType,
                event.commandType,
                event.lastMessage,
                event.payload,
                event.requestId,
                event.extra
            );
            cn.jiguang.aa.b_2.a(ctx, object, NPStringFog.decode(""));
        } catch (Throwable throwable) {
            Logger2.errorWithThrowable(NPStringFog.decode(""), NPStringFog.decode(""), throwable);
        }
    }

    /**
     * 上报一次请求结果
     * @param ctx Context
     * @param result 上传的结果
     */
    public static void reportResponse(Context ctx, ReportUploader.ReportRequest result) {
        if (ctx == null || result == null) {
            return;
        }
        try {
            HostRegistry2.AuthToken token = result.getHeader();
            // Defaults used when the result has no header: type -1, empty message and no payload,
            // which becomes "" in the JSON.
            int type = -1;
            String lastMessage = "";
            byte[] payload = null;
            if (token != null) {
                type = token.getType();
                byte[] lastData = token.getData();
                if (lastData != null) {
                    // The bytes are decoded with the platform default charset.
                    lastMessage = new String(lastData);
                }
                // The payload field holds the header's type byte and IV, not its data.
                payload = encodeBytes(token);
            }
            JSONObject object = buildReportJson(
                NPStringFog.decode(""),
                type,
                lastMessage,
                payload,
                result.getAppId(),
                result.getDeviceId()
            );
            cn.jiguang.aa.b_2.a(ctx, object, NPStringFog.decode(""));
        } catch (Throwable throwable) {
            Logger2.errorWithThrowable(NPStringFog.decode(""), NPStringFog.decode(""), throwable);
        }
    }

    /**
     * 构造一个上报用JSONObject对象
     * @param reportType String 上报类型
     * @param type int
     * @param lastMessage String
     * @param payload byte[]
     * @param requestId long
     * @param extra String
     * @return JSONObject 上报用 JSONObject
     * @throws JSONException 构造异常
     */
    private static JSONObject buildReportJson(
        String reportType,
        int type,
        String lastMessage,
        byte[] payload,
        long requestId,
        String extra
    ) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(NPStringFog.decode(""), reportType);
        object.put(NPStringFog.decode(""), type);
        object.put(NPStringFog.decode(""), requestId);
        // Only a hex digest of extra is stored, never its raw value.
        object.put(NPStringFog.decode(""), hashString(extra));
        object.put(NPStringFog.decode(""), lastMessage == null ? "" : lastMessage);
        // NO_WRAP keeps the Base64 text on a single line.
        object.put(NPStringFog.decode(""), (payload != null ? Base64.encodeToString(payload, Base64.NO_WRAP) : ""));
        return object;
    }

    private static byte[] encodeBytes(HostRegistry2.AuthToken header) {
        if (header == null) {
            return null;
        }
        try {
            int type = header.getType();
            byte[] vector = header.getIv();
            // type 3 is written as 4
            if (3 == type) {
                // The header type is remapped before writing, so a header of type 3 is encoded as
                // 4.
                type = 4;
            }
            BytePacketWriter writer = new BytePacketWriter();
            writer.writeByte(type);
            writer.writeByteArray(vector);
            return writer.toByteArray();
        } catch (Throwable e) {
            // A failure yields null, which buildReportJson turns into an empty payload string.
            return null;
        }
    }

    private static String hashString(String original) {
        try {
            if (original == null) {
                // A null input hashes as an empty string instead of failing.
                original = "";
            }
            byte[] digest = CommonUtils.digestBytes(original.getBytes(NPStringFog.decode("")));
            if (digest == null) {
                return "";
            }
            // Locale.US keeps the lowercase hex independent of the device locale. A null digest,
            // or any exception along the way, gives "".
            return CommonUtils.bytesToHex(digest).toLowerCase(Locale.US);
        } catch (Throwable th) {
            return "";
        }
    }
}
