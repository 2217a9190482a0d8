package cn.jiguang.verifysdk.operator.crypto;

import android.util.Base64;

// Decodes the Base64 text of a key (as device.RsaCipher does for its key).
public class ConnectionKey {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
