/*
 * Converts between byte arrays and uppercase hexadecimal text, and encodes strings to bytes under
 * one fixed charset, logging and returning an empty array when that fails. Sha1Digest uses toBytes
 * for HMAC keys and messages, and RsaEncryptor hex-encodes ciphertext with toHexString.
 */
package cn.jiguang.verifysdk.operator.crypto;

import cn.jiguang.verifysdk.device.VerifyLog;

import com.solretra.zfdcegdky.np.NPStringFog;

public class HexUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 转大写十六进制字符串.
     *
     * @param bytes
     * @return 输入为空时返回空字符串
     */
    public static String toHexString(byte[] bytes) {
        if(bytes == null || bytes.length == 0){
            return "";
        }
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign-extension bits: byte 0xAF is -81, -81 >> 4 is -6, and -6 &
            // 0x0f is 10, giving 'A'; the low nibble 0xF then gives 'F'.
            ret.append(HEX_DIGITS[bytes[i] >> 4 & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * 按字符集转换为字节数组，失败时返回空数组.
     */
    public static byte[] toBytes(String s) {
        String charsetName = NPStringFog.decode("");
        byte[] result = new byte[0];
        try{
            // A null s or an unsupported charset name throws here; the catch logs the message and
            // the empty array is returned.
            result = s.getBytes(charsetName);
        } catch (Throwable throwable) {
            VerifyLog.trace(NPStringFog.decode(""), new StringBuilder(NPStringFog.decode("")).append(throwable.getMessage()).toString());
        }
        return result;
    }
    
    /**
     * 十六进制字符串转字节数组.
     * 
     * @param hexString
     * @return
     */
    public static byte[] fromHexString(String hexString) {

        if (hexString == null) {
            return null;
        }
        char[] chars = hexString.toCharArray();
        // Each byte takes two characters, so an odd-length string's last character is ignored.
        byte[] bytes = new byte[chars.length / 2];
        for (int n = 0; n < bytes.length; n++) {
            int j = n * 2;
            int c = (Character.digit(chars[j], 16) << 4) | Character.digit(chars[j + 1],
                16);
            // For example "FF" gives 255, which becomes -1 to fit the signed byte range.
            if (c > 127) {
                c -= 256;
            }
            bytes[n] = (byte) c;
        }
        return bytes;
    }

}
