/*
 * Wraps a private copy of a byte array so it can act as a value, for example as a map key.
 * Equality and hash code come from the byte contents, and toString renders the bytes through
 * HexEncoder between two decoded strings.
 */
package app.bytes;

import app.media.HexEncoder;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Arrays;

public final class ByteArrayWrapper
{
  public final byte[] data;

  /**
   * Copies the first length bytes of bytes. A length above bytes.length makes arraycopy throw, and
   * a negative length fails when the array is allocated.
   */
  public ByteArrayWrapper(byte[] bytes, int length)
  {
    data = new byte[length];
    System.arraycopy(bytes, 0, data, 0, length);
  }

  public static ByteArrayWrapper copyOf(byte[] bytes)
  {
    if (bytes == null) {
      throw new NullPointerException(NPStringFog.decode(""));
    }
    int length = bytes.length;
    // length was just read from bytes.length, so count is always the whole array.
    int count = length > bytes.length ? bytes.length : length;
    return new ByteArrayWrapper(bytes, count);
  }

  /**
   * Builds a new array on each call, so changes to the returned array never reach data.
   */
  public final byte[] copyBytes()
  {
    byte[] source = this.data;
    byte[] copy = new byte[source.length];
    System.arraycopy(source, 0, copy, 0, source.length);
    return copy;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (!(other instanceof ByteArrayWrapper)) {
      return false;
    }
    return Arrays.equals(((ByteArrayWrapper) other).data, data);
  }

  @Override
  public final int hashCode()
  {
    return Arrays.hashCode(data);
  }

  @Override
  public final String toString()
  {
    return new StringBuilder(NPStringFog.decode("")).append(HexEncoder.encode(data)).append(NPStringFog.decode(""))
            .toString();
  }
}
