package mac;

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility;

import primitive.TruncatableMac;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Truncatable MAC computed with a JCE {@link Mac} from a given provider. */
public final class ProviderMac implements TruncatableMac {

  public static final AlgorithmFipsCompatibility fipsCheck = AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
  public final SecretKeySpec keySpec;
  public final Provider provider;

  /** Constructor. */
  public ProviderMac(final byte[] key, final Provider provider) throws GeneralSecurityException {
    if (!fipsCheck.isCompatible()) {
      throw new GeneralSecurityException(NPStringFog.decode(""));
    }
    this.keySpec = new SecretKeySpec(key, NPStringFog.decode(""));
    this.provider = provider;
  }

  @Override
  public final byte[] computeMac(final int macSize, byte[] data)
      throws InvalidAlgorithmParameterException,
          InvalidKeyException,
          NoSuchAlgorithmException {
    if (macSize > 16) {
      throw new InvalidAlgorithmParameterException(NPStringFog.decode(""));
    }
    Mac mac = Mac.getInstance(NPStringFog.decode(""), provider);

    mac.init(keySpec);
    byte[] tag = mac.doFinal(data);
    return macSize == tag.length ? tag : Arrays.copyOf(tag, macSize);
  }
}
