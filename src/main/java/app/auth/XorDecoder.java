/*
 * Turns byte tables into strings by XOR-ing each byte with the class key, then builds a String in
 * the platform default charset; any failure, such as a null argument, yields an empty string.
 */
package app.auth;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.charset.Charset;

public abstract class XorDecoder {

    public static final byte[] xorKey = new byte[]{};

    // XORs each byte with every key byte in turn.
    public static String xorDecode(byte[] param) {
        try {
            byte[] decoded = new byte[param.length];
            for (int i = 0; i < decoded.length; i++) {
                decoded[i] = param[i];
                for (byte b : xorKey) {
                    decoded[i] = (byte)(b ^ decoded[i]);
                }
            }
            return new String(decoded);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    static {
        // The lookup result is discarded; Charset.forName throws for an unknown name, which would
        // fail class initialization.
        Charset.forName(NPStringFog.decode(""));
    }
}
