/*
 * Computes SHA-1 digests in plain Java and builds HMAC-SHA1 on top, with a static helper for
 * uppercase hex output. digest runs absorb, which resets hashState from initialState, pads the
 * input, loads each 64-byte block into schedule and calls compressBlock; the five state words are
 * then written out big-endian as 20 bytes. Because hashState and schedule are instance fields
 * shared by those steps, one instance can serve many sequential digest calls but not concurrent
 * ones.
 */
package cn.jiguang.verifysdk.operator.crypto;

import android.text.TextUtils;
import android.util.Log;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.Locale;

public class Sha1Digest {
    /**
     * The five standard SHA-1 starting words; absorb copies them into hashState at the start of
     * every digest.
     */
    private final int[] initialState = new int[] {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
    private int[] hashState = new int[5];
    /**
     * Message schedule: absorb fills words 0 to 15 from one block, and compressBlock derives words
     * 16 to 79 and clears all 80 when done.
     */
    private int[] schedule = new int[80];

  /**
   * 循环左移
   *
   * @param i i
   * @param bits bits
   * @return int
   */
  private int rotateLeft(int i, int bits) {
    // The subtraction binds first, so this is i >>> (32 - bits); bits must be between 1 and 31.
    return (i >>> 32 - bits | i << bits);
  }

  /**
   * 奇偶函数：三个值按位异或
   *
   * @param x x
   * @param y y
   * @param z z
   * @return int
   */
  private int parity(int x, int y, int z) {
    return (x ^ y ^ z);
  }

  /**
   * 多数函数：至少两个为1时得1
   *
   * @param x x
   * @param y y
   * @param z z
   * @return int
   */
  private int majority(int x, int y, int z) {
    return (x & (y | z) | y & z);
  }

  /**
   * 选择函数：x的位为1时取y，为0时取z
   *
   * @param x x
   * @param y y
   * @param z z
   * @return int
   */
  private int choose(int x, int y, int z) {
    return (~x & z | y & x);
  }

  /**
   * to hex
   *
   * @param bytes bytes
   * @return 大写十六进制字符串，输入为空时返回 null
   */
  public static String toHex(byte[] bytes) {
    // Unlike HexUtil.toHexString, null or empty input gives null rather than an empty string.
    String result = null;
    StringBuilder r = new StringBuilder("");
    if (bytes != null && bytes.length > 0) {
      for (int i = 0; i < bytes.length; i++) {
        String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase(Locale.CHINA);
        // Integer.toHexString omits leading zeros, so byte 0x0A yields "A" and is padded to "0A".
        if (hex.length() < 2) {
          r.append(0);
        }
        r.append(hex);
      }
      result = r.toString();
    }
    return result;
  }

  /**
   * digest
   *
   * @param input input
   * @return byte[]
   */
  public byte[] digest(byte[] input) {
    absorb(input);
    // Five state words of 4 bytes each give the 20-byte digest.
    byte[] output = new byte[hashState.length * 4];
    for (int i = 0; i < hashState.length; i++) {
      writeWord(hashState[i], output, i * 4);
    }
    return output;
  }

  /**
   * 从字节数组按大端读取int
   *
   * @param input input
   * @param offset offset
   * @return int
   */
  private int readWord(byte[] input, int offset) {
    return (input[offset] & 255) << 24 | (input[offset + 1] & 255) << 16
        | (input[offset + 2] & 255) << 8 | input[offset + 3] & 255;
  }

  /**
   * 压缩一个64字节分组
   */
  private void compressBlock() {
    // 将16个字扩展为80个字
    for (int i = 16; i <= 79; i++) {
      // Each new word is the XOR of four earlier words rotated left by one, so words 0 to 15 must
      // already hold the current block.
      this.schedule[i] = this.rotateLeft(this.schedule[i - 3] ^ this.schedule[i - 8]
          ^ this.schedule[i - 14] ^ this.schedule[i - 16], 1);
    }

    int A = this.hashState[0];
    int B = this.hashState[1];
    int C = this.hashState[2];
    int D = this.hashState[3];
    int E = this.hashState[4];
    int temp;

    for (int i = 0; i <= 19; i++) {
      temp = this.rotateLeft(A, 5) + this.choose(B, C, D) + E
          + this.schedule[i] + 0x5A827999;
      E = D;
      D = C;
      C = this.rotateLeft(B, 30);
      B = A;
      A = temp;
    }
    for (int i = 20; i <= 39; i++) {
      temp = this.rotateLeft(A, 5) + this.parity(B, C, D) + E + this.schedule[i] + 0x6ED9EBA1;
      E = D;
      D = C;
      C = this.rotateLeft(B, 30);
      B = A;
      A = temp;
    }
    for (int i = 40; i <= 59; i++) {
      // In 32-bit wraparound arithmetic, subtracting 0x70E44324 equals adding 0x8F1BBCDC; likewise
      // in the last round group, subtracting 0x359D3E2A equals adding 0xCA62C1D6.
      temp = this.rotateLeft(A, 5) + this.majority(B, C, D) + E + this.schedule[i] - 0x70E44324;
      E = D;
      D = C;
      C = this.rotateLeft(B, 30);
      B = A;
      A = temp;
    }
    for (int i = 60; i <= 79; i++) {
      temp = this.rotateLeft(A, 5) + this.parity(B, C, D) + E + this.schedule[i] - 0x359D3E2A;
      E = D;
      D = C;
      C = this.rotateLeft(B, 30);
      B = A;
      A = temp;
    }
    int[] working = {A, B, C, D, E};
    for (int i = 0; i < hashState.length; i++) {
      // Adds the round result to the chained state; int overflow gives the required sum modulo
      // 2^32.
      this.hashState[i] += working[i];
    }
    for (int i = 0; i < this.schedule.length; i++) {
      this.schedule[i] = 0;
    }
  }

  /**
   * 按大端写入int
   *
   * @param word word
   * @param buffer buffer
   * @param offset offset
   */
  private void writeWord(int word, byte[] buffer, int offset) {
    buffer[offset] = (byte) (word >>> 24);
    buffer[offset + 1] = (byte) (word >>> 16);
    buffer[offset + 2] = (byte) (word >>> 8);
    buffer[offset + 3] = (byte) word;
  }

    /**
     * HMAC-SHA1
     *
     * @param text 消息
     * @param key 密钥
     * @return 摘要，密钥为空时返回 null
     */
    public static byte[] hmac(String text , String key) {
        if (TextUtils.isEmpty(key)) {
            Log.d(NPStringFog.decode(""), NPStringFog.decode(""));
            return null;
        }
        byte[] opadData;
        byte[] ipadData;
        byte[] keyData;
        byte[] realKey;
        // This counts the chars of the key string, and that count, not the encoded byte count,
        // decides between hashing and padding and sets where zero-fill starts.
        int keyIntLen = key.length();
        Sha1Digest digest = new Sha1Digest();
        int len = 64;
        byte[] keyBytes = HexUtil.toBytes(key);
        // 密钥长于64时先取摘要
        if (key.length() > len) {
            // A long key is replaced by its 20-byte digest, so zero-fill then runs from index 20
            // to 63.
            keyData = digest.digest(keyBytes);
            keyIntLen = keyData.length;
        } else {
            keyData = keyBytes;
        }

        realKey = new byte[len];
        ipadData = new byte[len];
        opadData = new byte[len];

        // 密钥补零到64字节
        for (int i = 0; i < keyData.length; i++) {
            realKey[i] = keyData[i];
        }
        while (keyIntLen < len) {
            realKey[keyIntLen] = 0;
            keyIntLen++;
        }

        // 对新的key进行填充
        for (int i = 0; i < len; i++) {
            // 0x36 and 0x5c are the HMAC inner and outer pad bytes, each XORed with every one of
            // the 64 key bytes.
            ipadData[i] = (byte) (realKey[i] ^ 0x36);
            opadData[i] = (byte) (realKey[i] ^ 0x5c);
        }

        byte[] message = HexUtil.toBytes(text);
        // The result is SHA-1(opad || SHA-1(ipad || message)); one instance serves both digests
        // because absorb resets its state on every call.
        byte[] dataHash = digest.digest(concat(ipadData, message));
        return digest.digest(concat(opadData, dataHash));
    }
  /**
   * SHA-1 填充：追加0x80、补零，再追加64位大端消息位长
   *
   * @param value value
   * @return byte[]
   */
  private byte[] padMessage(byte[] value) {
    int length = value.length;
    int zeroLength;
    int padLength;
    if (length % 64 < 56) {
      // Worked cases: 3 bytes gives 52 zero bytes and a 64-byte result (3+1+52+8); 56 bytes gives
      // 63 zeros and 128 (56+1+63+8); 60 bytes gives 59 zeros and 128 (60+1+59+8).
      zeroLength = 55 - length % 64;
      padLength = length - length % 64 + 64;
    } else if (length % 64 == 56) {
      zeroLength = 63;
      padLength = length + 8 + 64;
    } else {
      zeroLength = 64 - length % 64 - 1 + 56;
      padLength = length + 64 - length % 64 + 64;
    }
    byte result[] = new byte[padLength];
    System.arraycopy(value, 0, result, 0, length);
    int index = length;
    result[index++] = (byte) 0x80;
    for (int i = 0; i < zeroLength; i++, index++) {
      result[index] = (byte) 0x00;
    }
    // Message length in bits, written as 8 big-endian bytes after the zeros.
    long bitLength = length * 8L;
    long hex = 0x00FF;
    result[index++] = (byte) (bitLength >> 56);
    result[index++] = (byte) (bitLength >> 48 & hex);
    result[index++] = (byte) (bitLength >> 40 & hex);
    result[index++] = (byte) (bitLength >> 32 & hex);
    result[index++] = (byte) (bitLength >> 24 & hex);
    result[index++] = (byte) (bitLength >> 16 & hex);
    result[index++] = (byte) (bitLength >> 8 & hex);
    result[index++] = (byte) (bitLength & hex);
    return result;
  }

  /**
   * 拼接两个字节数组
   *
   * @param a a
   * @param b b
   * @return byte[]
   */
  private static byte[] concat(byte[] a, byte[] b) {
    byte[] result = new byte[a.length + b.length];
    for (int i = 0; i < a.length; i++) {
      result[i] = a[i];
    }
    for (int i = 0; i < b.length; i++) {
      result[a.length + i] = b[i];
    }
    return result;
  }

  /**
   * 计算主逻辑
   *
   * @param value byte
   * @return int
   */
  private int absorb(byte[] value) {
    System.arraycopy(this.initialState, 0, this.hashState, 0, this.initialState.length);
    byte[] padded = this.padMessage(value);
    int n = padded.length / 64;
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < 16; j++) {
        this.schedule[j] = this.readWord(padded, i * 64 + j * 4);
      }
      this.compressBlock();
    }
    // Returns 20, the digest length in bytes.
    return 20;
  }

}
