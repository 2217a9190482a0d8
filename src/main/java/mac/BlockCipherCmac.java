package mac;

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility;
import com.google.crypto.tink.mac.internal.AesUtil;
import com.google.crypto.tink.subtle.Bytes;
import com.google.crypto.tink.subtle.Validators;

import engine.CipherCache;

import primitive.TruncatableMac;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** CMAC over a block cipher with 16-byte blocks. */
public final class BlockCipherCmac implements TruncatableMac {

  private static final int BLOCK_SIZE_IN_BYTES = 16;

  public static final AlgorithmFipsCompatibility fipsCheck = AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
  public static final CipherCache cipherHolder = new CipherCache(7);

  public final SecretKeySpec keySpec;
  public final byte[] subkey1;
  public final byte[] subkey2;

  /** Constructor. */
  public BlockCipherCmac(final byte[] key) throws GeneralSecurityException {
    Validators.validateAesKeySize(key.length);
    keySpec = new SecretKeySpec(key, NPStringFog.decode(""));
    if (!fipsCheck.isCompatible()) {
      throw new GeneralSecurityException(NPStringFog.decode(""));
    }
    final Cipher cipher = (Cipher) cipherHolder.get();
    // Both subkeys are derived from the encryption of an all-zero block.
    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
    subkey1 = AesUtil.dbl(cipher.doFinal(new byte[BLOCK_SIZE_IN_BYTES]));
    subkey2 = AesUtil.dbl(subkey1);
  }

  @Override
  public final byte[] computeMac(final int tagSize, byte[] data)
      throws GeneralSecurityException {
    // no more than one block
    if (tagSize > BLOCK_SIZE_IN_BYTES) {
      throw new InvalidAlgorithmParameterException(NPStringFog.decode(""));
    }
    if (!fipsCheck.isCompatible()) {
      throw new GeneralSecurityException(NPStringFog.decode(""));
    }

    final Cipher cipher = (Cipher) cipherHolder.get();
    cipher.init(Cipher.ENCRYPT_MODE, keySpec);

    // Number of blocks; empty input still counts as one block.
    final int dataLength = data.length;
    int blockCount;
    if (dataLength == 0) {
      blockCount = 1;
    } else {
      blockCount = (dataLength - 1) / BLOCK_SIZE_IN_BYTES + 1;
    }

    byte[] k;
    if (blockCount * BLOCK_SIZE_IN_BYTES == data.length) {
      // The final block is complete: xor it with subkey1.
      k = Bytes.xor(
          data, (blockCount - 1) * BLOCK_SIZE_IN_BYTES, subkey1, 0, BLOCK_SIZE_IN_BYTES);
    } else {
      // The final block is partial: pad it and xor it with subkey2.
      byte[] tail = Arrays.copyOfRange(data, (blockCount - 1) * BLOCK_SIZE_IN_BYTES, data.length);
      if (tail.length >= BLOCK_SIZE_IN_BYTES) {
        throw new IllegalArgumentException(NPStringFog.decode(""));
      }
      byte[] padded = Arrays.copyOf(tail, BLOCK_SIZE_IN_BYTES);
      padded[tail.length] = (byte) 0x80;
      k = Bytes.xor(padded, subkey2);
    }

    byte[] c = new byte[BLOCK_SIZE_IN_BYTES];
    byte[] b = new byte[BLOCK_SIZE_IN_BYTES];

    // Chain all blocks except the last one.
    for (int i = 0; i < blockCount - 1; i++) {
      final int offset = i * BLOCK_SIZE_IN_BYTES;
      for (int j = 0; j < BLOCK_SIZE_IN_BYTES; j++) {
        b[j] = (byte) (c[j] ^ data[j + offset]);
      }

      if (cipher.doFinal(b, 0, BLOCK_SIZE_IN_BYTES, c) != BLOCK_SIZE_IN_BYTES) {
        throw new IllegalStateException(NPStringFog.decode(""));
      }
    }

    // Last block.
    for (int j = 0; j < BLOCK_SIZE_IN_BYTES; j++) {
      b[j] = (byte) (c[j] ^ k[j]);
    }

    if (cipher.doFinal(b, 0, BLOCK_SIZE_IN_BYTES, c) != BLOCK_SIZE_IN_BYTES) {
      throw new IllegalStateException(NPStringFog.decode(""));
    }

    // Return the first tagSize bytes of the result.
    return (BLOCK_SIZE_IN_BYTES == tagSize) ? c : Arrays.copyOf(c, tagSize);
  }
}
