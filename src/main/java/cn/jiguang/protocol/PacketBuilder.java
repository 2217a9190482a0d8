/*
 * Builds the binary frames the client sends: a token handshake packet, heartbeat, login, register
 * and generic message frames, plus the encryption step applied to message frames. Most frames
 * start with a two-byte length placeholder that writeU16At patches at offset 0 once every field is
 * written. createPacket keeps the token data in lastMessage, and encryptPacket and PacketParser
 * later read it back as the session key, so a token packet has to be built before message frames
 * can be encrypted or replies decrypted. The session id from getRandomId is created once and
 * shared by createPacket and buildRegister.
 */
package cn.jiguang.protocol;

import android.content.Context;

import cn.jiguang.connect.ServiceHelper;
import cn.jiguang.control.ServiceIdProvider;
import cn.jiguang.crypto.ApiConnection;
import cn.jiguang.crypto.ByteStringDecoder;
import cn.jiguang.crypto.HostRegistry2;
import cn.jiguang.deviceinfo.BytePacketWriter;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class PacketBuilder {
    /**
     * Token data from the latest createPacket call, returned by getLastMessage. It stays null
     * until the first packet is built.
     */
    private static String lastMessage;
    /**
     * Cached on first use by getRandomId, then reused for the life of the process.
     */
    private static Integer sessionId;

    /**
     * Default key and IV for createPacket, used when no secondary id entry exists or the packet is
     * built unencrypted.
     */
    private final static String cipherKey = ByteStringDecoder.decode(new byte[] {  });
    private final static String cipherIv = ByteStringDecoder.decode(new byte[] {  });

    /**
     * Passing request id 0 makes createPacket substitute the shared session id, and null text
     * becomes an empty string.
     */
    public static EncodedPacket buildDefault(Context context) {
        return createPacket(context, 0, null, true);
    }

    /**
     * Draws from SecureRandom and applies Math.abs only on the first call. Every later caller,
     * including createPacket and buildRegister, gets the same cached number.
     */
    public static int getRandomId() {
        if (sessionId != null) {
            return sessionId;
        }

        SecureRandom random = new SecureRandom();
        sessionId = Math.abs(random.nextInt());

        return sessionId;
    }

    public static EncodedPacket buildPacket(Context context, long requestId, String text) {
        return createPacket(context, requestId, text, true);
    }

    /**
     * A null text becomes "" and any request id of 0 or below becomes the session id. For example,
     * requestId -5 is replaced by getRandomId().
     */
    private static EncodedPacket createPacket(Context context, long requestId, String text, boolean encrypted) {
        if (text == null) {
            text = "";
        }
        if (requestId <= 0) {
            requestId = getRandomId();
        }
        String key = cipherKey;
        String ive = cipherIv;
        int index = 0;
        // When a secondary entry is present, its key, IV and count replace the defaults. The count
        // is later written as the 16-bit index.
        if (encrypted) {
            ServiceIdProvider.IdEntry siIdInfo = ServiceIdProvider.getSecondaryEntry();
            if (siIdInfo != null) {
                key = siIdInfo.idThree;
                ive = siIdInfo.tokenThree;
                index = siIdInfo.count;
            }
        }

        HostRegistry2.AuthToken token = HostRegistry2.AuthToken.create(context, "" + requestId,
                text, key, ive, ServiceHelper.isReportEnabled(context));
        byte[] data = token.getData();
        // The token bytes are turned into a String with the platform default charset. That string
        // becomes the key used for all later encryption and decryption.
        lastMessage = new String(data);
        BytePacketWriter w = new BytePacketWriter();
        int tokenType = token.getType();
        byte[] ive2 = token.getIv();

        // Token type 3 goes on the wire as method 4, and every other type passes through
        // unchanged: type 1 writes 1, type 3 writes 4. EncodedPacket still records the unmapped
        // type.
        int cryptoMethod = (3 == tokenType) ? 4 : tokenType;
        w.writeU8(cryptoMethod);
        if (encrypted) {
            // The index field exists only in encrypted packets, so a reader must know the flag to
            // find where the IV bytes start.
            w.writeU16(index);
        }
        w.writeByteArray(ive2);
        // The payload is copied out of the writer. The last argument repeats the index for
        // encrypted packets and is 0 otherwise.
        return new EncodedPacket(copyBytes(w.toByteArray()), tokenType, lastMessage, requestId, text, encrypted ? index : 0);
    }

    /**
     * The context is not used. The result is null if createPacket has never run.
     */
    public static String getLastMessage(Context context) {
        return lastMessage;
    }

    public static byte[] buildSimpleRequest(short type, short version, String s) {
        BytePacketWriter w = new BytePacketWriter(20480);
        w.writeU8(type);
        w.writeU8(version);
        w.writeString(s);
        return w.toByteArray();
    }

    /**
     * Reads a signed 16-bit big-endian length and then that many bytes. A negative length or a
     * short buffer throws before the try, so the exception reaches the caller. Only a failed
     * charset conversion returns null.
     */
    public static String readString(ByteBuffer buffer) {
        byte[] s = new byte[buffer.getShort()];
        buffer.get(s);
        try {
            return new String(s, NPStringFog.decode(""));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Defensive copy so the packet does not share the writer's array. Null input gives null.
     */
    private static byte[] copyBytes(byte[] ive2) {
        if (ive2 == null) {
            return null;
        }

        byte[] tmp = new byte[ive2.length];
        System.arraycopy(ive2, 0, tmp, 0, ive2.length);
        return tmp;
    }

    /**
     * Writes a fixed 32-byte layout if each write uses the width its name gives:
     * 2+1+1+8+4+8+4+1+2+1. The short targetType is widened into a 32-bit field.
     */
    public static byte[] buildHeartbeat(long uid, int uOnlineStatus, long appKey, short targetType, int targetId, int cmd, int packetId) {
        BytePacketWriter hbW = new BytePacketWriter(20480);
        hbW.writeU16(0);
        hbW.writeU8(8);
        hbW.writeU8(2);

        hbW.writeU64(uid);
        hbW.writeU32(uOnlineStatus);
        hbW.writeU64(appKey);
        hbW.writeU32(targetType);
        hbW.writeU8(targetId);
        hbW.writeU16(cmd);
        hbW.writeU8(packetId);

        // Overwrites the placeholder with the total length. With the 32-byte layout, bytes 0 and 1
        // become 0x00 0x20.
        hbW.writeU16At(hbW.length(), 0);
        return hbW.toByteArray();
    }

    /**
     * Login frame with constant bytes 30 and 1 after the length slot. The 32-bit field after uid
     * is always written as 0.
     */
    public static byte[] buildLogin(long uid, long appKey, String deviceId, String token, String psaToken, long versionCode,
                                    byte deviceType, int uOnlineStatus, String brand, String os, String package_, String sdkVer,
                                    int batLevel, int pEncoding, String appSdkVer) {
        BytePacketWriter loginW = new BytePacketWriter(20480);
        loginW.writeU16(0);
        loginW.writeU8(30);
        loginW.writeU8(1);

        loginW.writeU64(uid);
        loginW.writeU32(0L);
        loginW.writeU64(appKey);

        loginW.writeU8(0x61);
        loginW.writeU8(0);
        loginW.writeU16(0);

        // Strings go through the writer's writeString, whose length-prefix format pairs with
        // readString on the receiving side.
        loginW.writeString(deviceId);
        loginW.writeString(psaToken);
        loginW.writeString(token);
        loginW.writeU8(0);
        loginW.writeU32(versionCode);
        loginW.writeU8(deviceType);
        loginW.writeU8(uOnlineStatus);

        loginW.writeString(brand);
        loginW.writeString(os);
        loginW.writeString(package_);
        loginW.writeString(sdkVer);

        loginW.writeU8(batLevel);
        loginW.writeU8(pEncoding);
        loginW.writeString(appSdkVer);
        loginW.writeU16At(loginW.length(), 0);
        return loginW.toByteArray();
    }

    /**
     * The shared session id fills the 32-bit field after the app key, so register and handshake
     * packets carry the same number.
     */
    public static byte[] buildRegister(long appKey, String photo, String appSdkVer, String deviceId, String sdkVer, long regTime, String nickName) {
        int sn = getRandomId();
        BytePacketWriter regW = new BytePacketWriter(20480);
        regW.writeU16(0);
        regW.writeU8(38);
        regW.writeU8(0);

        regW.writeU64(appKey);
        regW.writeU32(sn);
        regW.writeU64(0L);
        regW.writeString(photo);
        regW.writeString(appSdkVer);
        regW.writeString(deviceId);
        regW.writeU8(0);
        regW.writeString(sdkVer);
        regW.writeU32(regTime);
        regW.writeString(nickName);

        regW.writeU16At(regW.length(), 0);
        return regW.toByteArray();
    }

    /**
     * The header is 2+1+1+8+4+8 = 24 bytes, which matches the 24-byte clear header that
     * encryptPacket splits off. A uid of 0 means the stored uid from CoreHelpers is used.
     */
    public static byte[] buildMessage(Context context, int cmd, int ver, long appKey, byte[] data, long uid) {
        BytePacketWriter smW = new BytePacketWriter(20480);
        smW.writeU16(0);
        smW.writeU8(ver);
        smW.writeU8(cmd);
        smW.writeU64(appKey);
        smW.writeU32(JConstants.tcpSessionId);
        smW.writeU64(uid == 0 ? cn.jiguang.d.CoreHelpers.getUid(context) : uid);
        smW.writeBytes(data);

        smW.writeU16At(smW.length(), 0);
        // The plaintext length written here is replaced by encryptPacket, which rewrites bytes 0
        // and 1 with the encrypted size.
        return encodePacket(context, smW.toByteArray());
    }

    public static byte[] encodePacket(Context context, byte[] data) {
        return encryptPacket(context, data, new byte[] {  });
    }

    /**
     * Keeps the first 24 bytes in the clear and encrypts the rest with lastMessage as the key. It
     * returns header, then extraData, then ciphertext. Null or empty input is returned as is.
     * Input under 24 bytes gives a negative body size and throws before the try.
     */
    public static byte[] encryptPacket(Context context, byte[] src, byte[] extraData) {
        if (src == null || src.length == 0) {
            return src;
        }
        int bodyLen = src.length - 24;
        byte[] header = new byte[24];
        byte[] body = new byte[bodyLen];
        System.arraycopy(src, 0, header, 0, 24);
        System.arraycopy(src, 24, body, 0, bodyLen);
        byte[] dst;
        String psa = getLastMessage(context);
        try {
            // Algorithm 2 goes through ApiConnection. Every other value uses AES with the first 16
            // characters of the key as IV. A key shorter than 16 characters, or a null key, throws
            // and is caught below.
            if (JConstants.tcpAlgorithm == 2) {
                ApiConnection MC = new ApiConnection();
                dst = MC.encrypt(body, psa);
            } else {
                String psa_16 = psa.substring(0, 16);
                dst = HostRegistry2.aesCrypt(body, psa, psa_16, true);
            }
            int len = dst.length;
            int extraLen = (extraData != null) ? extraData.length : 0;
            int headerLen = 24 + extraLen;
            // For example, 40 bytes of ciphertext with no extra data gives headerLen 24 and sum
            // 64.
            int sum = len + headerLen;
            byte[] resultPacket = new byte[sum];
            System.arraycopy(header, 0, resultPacket, 0, 24);
            if (extraLen > 0) {
                System.arraycopy(extraData, 0, resultPacket, 24, extraLen);
            }

            System.arraycopy(dst, 0, resultPacket, headerLen, dst.length);

            // total length in the first two bytes, with the top bit set
            resultPacket[0] = (byte) ((sum >>> 8) & 0xFF);
            resultPacket[1] = (byte) (sum & 0xFF);
            // With sum 64, the bytes 0x00 0x40 become 0x80 0x40. PacketHeader masks this bit off
            // with 0x7fff when reading.
            resultPacket[0] |= 0x80;
            // Byte 4 carries the algorithm, the same offset where PacketHeader reads it, so the
            // receiver picks the matching decryption.
            resultPacket[4] = JConstants.tcpAlgorithm;
            return resultPacket;
        } catch (Exception e) {
            dst = null;
            String msg = NPStringFog.decode("") + e;
            String tag = NPStringFog.decode("");
            Logger2.warn(tag, msg);
            Logger2.error(tag, NPStringFog.decode(""));
        }
        return dst;
    }

    /**
     * Immutable result of createPacket: the header bytes, the unmapped token type, the key string,
     * the request id actually used, the text, and the index or 0.
     */
    public static class EncodedPacket {
        public final byte[] payload;
        public final int commandType;
        public final String lastMessage;
        public final long requestId;
        public final String extra;
        public final int flags;

        public EncodedPacket(byte[] payload, int commandType, String lastMessage, long requestId, String extra, int flags) {
            this.payload = payload;
            this.commandType = commandType;
            this.lastMessage = lastMessage;
            this.requestId = requestId;
            this.extra = extra;
            this.flags = flags;
        }
    }
}
