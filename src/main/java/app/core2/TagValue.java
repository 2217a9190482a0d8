/*
 * Immutable metadata entry that pairs a four-byte tag packed into an int with a timestamp and a
 * count, and renders them as text.
 */
package app.core2;

import androidx.media3.common.Metadata;
import app.util.Constants;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** An entry holding a four-character tag, a timestamp and a count. */
public final class TagValue implements Metadata.Entry {

  /** The tag, four ASCII characters packed into an int. */
  public final int tag;

  public final long timestamp;

  public final int count;

  /**
   * The parameters come in the order tag, count, timestamp, which differs from the field order, so
   * callers must not swap the last two.
   */
  public TagValue(int tag, int count, long timestamp) {
    this.tag = tag;
    this.timestamp = timestamp;
    this.count = count;
  }

  @Override
  public String toString() {
    String prefix = NPStringFog.decode("");
    StringBuilder builder = new StringBuilder(prefix);
    String constant = Constants.VALUE;
    // Unpacks the tag big-endian, highest byte first. For example, 0x41424344 becomes the bytes
    // 41, 42, 43, 44, which read as the ASCII text ABCD.
    byte[] tagBytes = {(byte) (tag >> 24), (byte) (tag >> 16), (byte) (tag >> 8), (byte) tag};
    Charset charset = StandardCharsets.US_ASCII;
    return kotlin.collections.unsigned.a_2.o(builder.append(new String(tagBytes, charset))
        .append(NPStringFog.decode("")).append(timestamp)
        .append(NPStringFog.decode("")), count, NPStringFog.decode(""));
  }
}
