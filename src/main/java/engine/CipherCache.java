package engine;

import com.google.crypto.tink.subtle.EngineFactory;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.security.GeneralSecurityException;

/** Per-thread block cipher (one instance a thread) for the block-cipher MACs. */
public final class CipherCache extends ThreadLocal {
  public final int tag;

  public CipherCache(int tag) {
    this.tag = tag;
  }

  @Override
  protected Object initialValue() {
    try {
      return EngineFactory.CIPHER.getInstance(NPStringFog.decode(""));
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
