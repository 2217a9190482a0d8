/*
 * Throws NullPointerException at the first null among the array's first count entries, with a
 * message built from that index.
 */
package app.codec2;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class ArrayChecks {
    public static void checkElementsNotNull(int count, Object[] array) {
        for (int index = 0; index < count; index++) {
            if (array[index] == null) {
                throw new NullPointerException(kotlin.collections.unsigned.a_2.l(index, NPStringFog.decode("")));
            }
        }
    }
}
