package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class ArrayChecks {
    public static void checkElementsNotNull(int i, Object[] objArr) {
        for (int i2 = 0; i2 < i; i2++) {
            if (objArr[i2] == null) {
                throw new NullPointerException(kotlin.collections.unsigned.a_2.l(i2, NPStringFog.decode("")));
            }
        }
    }
}
