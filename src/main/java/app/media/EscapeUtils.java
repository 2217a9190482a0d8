/*
 * Turns a ByteString into printable text one byte at a time: three particular bytes and control
 * bytes 7 through 13 get fixed replacement strings, bytes 32 to 126 are copied as characters, and
 * every other byte becomes a backslash and three octal digits.
 */
package app.media;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.crypto.tink.shaded.protobuf.ByteString;

public abstract class EscapeUtils {
   public static String escapeBytes(ByteString bytes) {
      // The size is only a starting capacity; escapes make the output longer.
      StringBuilder builder = new StringBuilder(bytes.size());

      for(int i = 0; i < bytes.size(); ++i) {
         byte b = bytes.byteAt(i);
         if (b != 34) {
            if (b != 39) {
               if (b != 92) {
                  switch(b) {
                  case 7:
                     builder.append(NPStringFog.decode(""));
                     break;
                  case 8:
                     builder.append(NPStringFog.decode(""));
                     break;
                  case 9:
                     builder.append(NPStringFog.decode(""));
                     break;
                  case 10:
                     builder.append(NPStringFog.decode(""));
                     break;
                  case 11:
                     builder.append(NPStringFog.decode(""));
                     break;
                  case 12:
                     builder.append(NPStringFog.decode(""));
                     break;
                  case 13:
                     builder.append(NPStringFog.decode(""));
                     break;
                  default:
                     if (b >= 32 && b <= 126) {
                        builder.append((char)b);
                     } else {
                        // octal escape
                        builder.append('\\');
                        // The byte is promoted to a signed int and the masks keep only its low 8
                        // bits, so byte -1 gives digits 3, 7, 7; adding 48 turns each into its
                        // digit character.
                        builder.append((char)((b >>> 6 & 3) + 48));
                        builder.append((char)((b >>> 3 & 7) + 48));
                        builder.append((char)((b & 7) + 48));
                     }
                  }
               } else {
                  builder.append(NPStringFog.decode(""));
               }
            } else {
               builder.append(NPStringFog.decode(""));
            }
         } else {
            builder.append(NPStringFog.decode(""));
         }
      }

      return builder.toString();
   }
}
