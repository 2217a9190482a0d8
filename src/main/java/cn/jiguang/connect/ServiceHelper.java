package cn.jiguang.connect;

import android.content.Context;

import cn.jiguang.dispatch.ActionException;
import cn.jiguang.event.EventReporter;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.atomic.AtomicLong;

// The long connection's shared state and helpers: whether it goes over TLS, the request sequence, the address
// service's UDP exchange, and error reports.
public class ServiceHelper {

    private static volatile boolean sdkFlag;
    private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() / 1000);

    // Whether connections go over TLS.
    public static boolean isSdkEnabled(Context context) {
        return sdkFlag;
    }

    public static void setSdkFlag(boolean enabled) {
        sdkFlag = enabled;
    }

    // Whether a report gateway is reached over TLS: the same switch.
    public static boolean isUnsupported(Context context) {
        return isSdkEnabled(context);
    }

    // Whether requests may carry the encrypted token types; HostRegistry2 falls back to the plain one by itself.
    public static boolean isReportEnabled(Context context) {
        return true;
    }

    public static long nextSequence(Context context) {
        return sequence.incrementAndGet();
    }

    // The action code the server last sent (1005-1009 keep the connection down).
    public static void recordAction(Context context, int code) {
        Logger2.debug(NPStringFog.decode(""), NPStringFog.decode("") + code);
    }

    // The server's configuration changed: connections start again over plain TCP.
    public static void initConfig(Context context) {
        setSdkFlag(false);
    }

    public static byte[] sendAndReceive(DatagramSocket socket, DatagramPacket request) throws IOException {
        socket.setSoTimeout(6000);
        socket.send(request);
        byte[] buffer = new byte[1024];
        DatagramPacket response = new DatagramPacket(buffer, buffer.length);
        socket.receive(response);
        byte[] data = new byte[response.getLength()];
        System.arraycopy(buffer, 0, data, 0, data.length);
        return data;
    }

    // The address service's answer: a two-byte length, then that many bytes of JSON text.
    public static byte[] decodePacket(byte[] packet) throws ActionException {
        if (packet == null || packet.length < 2) {
            throw new ActionException(4, null);
        }
        int length = ((packet[0] & 0xFF) << 8) | (packet[1] & 0xFF);
        if (length != packet.length - 2) {
            throw new ActionException(5, null);
        }
        byte[] body = new byte[length];
        System.arraycopy(packet, 2, body, 0, length);
        return body;
    }

    public static class ErrorReporter {

        // Reports a connection error as an event with its code and message.
        public static void reportError(Context context, int code, String message) {
            Logger2.warn(NPStringFog.decode(""), NPStringFog.decode("") + code + NPStringFog.decode("") + message);
            try {
                JSONObject extras = new JSONObject();
                extras.put(NPStringFog.decode(""), code);
                extras.put(NPStringFog.decode(""), message);
                EventReporter.report(context, NPStringFog.decode(""), extras);
            } catch (Throwable ignored) {
            }
        }
    }
}
