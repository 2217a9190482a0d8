/*
 * Narrows a long to a byte after checking it fits in 0 to 255.
 */
package app.media;

import com.solretra.zfdcegdky.np.NPStringFog;

public abstract class ByteConverter {
   public static byte toByte(long value) {
      boolean valid = value >> 8 == 0;
      Preconditions.check(value, NPStringFog.decode(""), valid);
      return (byte) ((int) value);
   }
}
