package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String format(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            String str2;
            if (obj == null) {
                str2 = NPStringFog.decode("");
            } else {
                try {
                    str2 = obj.toString();
                } catch (Exception e) {
                    // a failing toString() is logged and replaced by a description of the object
                    String objectId = obj.getClass().getName() + NPStringFog.decode("") + Integer.toHexString(System.identityHashCode(obj));
                    Logger logger = Logger.getLogger(NPStringFog.decode(""));
                    String sourceMethod = NPStringFog.decode("");
                    String logMessage = NPStringFog.decode("").concat(objectId);
                    logger.logp(Level.WARNING, NPStringFog.decode(""), sourceMethod, logMessage, e);
                    str2 = NPStringFog.decode("") + objectId + NPStringFog.decode("") + e.getClass().getName() + NPStringFog.decode("");
                }
            }
            objArr[i] = str2;
        }
        int length = str.length() + (objArr.length * 16);
        StringBuilder sb = new StringBuilder(length);
        int length2 = 0;
        int i2 = 0;
        while (i2 < objArr.length) {
            int iIndexOf = str.indexOf(NPStringFog.decode(""), length2);
            if (iIndexOf == -1) {
                break;
            }
            sb.append(str, length2, iIndexOf);
            sb.append(objArr[i2]);
            length2 = iIndexOf + 2;
            i2++;
        }
        sb.append(str, length2, str.length());
        // arguments without a placeholder are appended in brackets
        if (i2 < objArr.length) {
            sb.append(NPStringFog.decode(""));
            sb.append(objArr[i2]);
            for (int i3 = i2 + 1; i3 < objArr.length; i3++) {
                sb.append(NPStringFog.decode(""));
                sb.append(objArr[i3]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
