package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class IndexChecks {
    public static void checkIndex(int i, int i2) {
        if (i < 0 || i >= i2) {
            String decode = NPStringFog.decode("");
            // a negative size is a caller error, not an index error
            if (i >= 0 && i2 < 0) {
                throw new IllegalArgumentException(NPStringFog.decode("") + i2);
            }
            String decode2 = i < 0 ? MessageFormatter.format(NPStringFog.decode(""), new Object[]{decode, Integer.valueOf(i)}) : MessageFormatter.format(NPStringFog.decode(""), new Object[]{decode, Integer.valueOf(i), Integer.valueOf(i2)});
            throw new IndexOutOfBoundsException(decode2);
        }
    }

    public static void checkFromToIndex(int i, int i2, int i3) {
        String strOutOfBoundsMessage;
        if (i < 0 || i2 < i || i2 > i3) {
            if (i < 0 || i > i3) {
                strOutOfBoundsMessage = outOfBoundsMessage(i, i3, NPStringFog.decode(""));
            } else if (i2 < 0 || i2 > i3) {
                strOutOfBoundsMessage = outOfBoundsMessage(i2, i3, NPStringFog.decode(""));
            } else {
                strOutOfBoundsMessage = MessageFormatter.format(NPStringFog.decode(""), new Object[]{Integer.valueOf(i2), Integer.valueOf(i)});
            }
            throw new IndexOutOfBoundsException(strOutOfBoundsMessage);
        }
    }

    public static String outOfBoundsMessage(int i, int i2, String str) {
        if (i < 0) {
            return MessageFormatter.format(NPStringFog.decode(""), new Object[]{str, Integer.valueOf(i)});
        }
        if (i2 < 0) {
            throw new IllegalArgumentException(NPStringFog.decode("") + i2);
        }
        return MessageFormatter.format(NPStringFog.decode(""), new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2)});
    }
}
