package primitive;

import java.security.GeneralSecurityException;

/** A MAC whose tag can be cut to the first {@code tagSize} bytes. */
public interface TruncatableMac {
  byte[] computeMac(int tagSize, byte[] data) throws GeneralSecurityException;
}
