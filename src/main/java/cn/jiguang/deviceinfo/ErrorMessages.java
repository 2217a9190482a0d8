package cn.jiguang.deviceinfo;

import com.solretra.zfdcegdky.np.NPStringFog;

// The text that goes with an init result code in the host's events (the texts are hidden).
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessageForCode(int code) {
        return NPStringFog.decode("") + code;
    }
}
