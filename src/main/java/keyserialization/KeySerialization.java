/*
 * Holds a key's parameters, its output prefix and its optional id requirement, and answers the
 * base class's queries by returning those stored values. create derives the prefix from the
 * parameters' variant and checks that the id requirement is present or absent as that variant
 * needs. It is the entry point that ties the three values together, while the constructor stores
 * its arguments as given.
 */
package keyserialization;

import app.bytes.ByteArrayWrapper;
import com.google.crypto.tink.Parameters;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/** Key holding its parameters, its output prefix and an optional id requirement. */
public final class KeySerialization extends KeySerializationBase {
  public final KeyParameters parameters;
  public final ByteArrayWrapper outputPrefix;
  public final Integer idRequirement;

  public KeySerialization(
      KeyParameters parameters, ByteArrayWrapper outputPrefix, Integer idRequirement) {
    this.parameters = parameters;
    this.outputPrefix = outputPrefix;
    this.idRequirement = idRequirement;
  }

  /**
   * TINK keys need an id and get a 5-byte prefix (0x01 followed by the id); RAW keys take no id
   * and get an empty prefix.
   */
  public static KeySerialization create(KeyParameters parameters, Integer idRequirement)
      throws GeneralSecurityException {
    ByteArrayWrapper outputPrefix;
    Variant variant = parameters.variant;
    // Only TINK and RAW are accepted; any other variant reaches the final throw, which appends the
    // variant to its message.
    if (variant == Variant.TINK) {
      if (idRequirement == null) {
        throw new GeneralSecurityException(NPStringFog.decode(""));
      }
      // ByteBuffer writes the int big-endian, so id 0x0A0B0C0D gives the bytes 01 0A 0B 0C 0D.
      outputPrefix = ByteArrayWrapper.copyOf(
          ByteBuffer.allocate(5).put((byte) 1).putInt(idRequirement).array());
    } else if (variant == Variant.RAW) {
      if (idRequirement != null) {
        throw new GeneralSecurityException(NPStringFog.decode(""));
      }
      outputPrefix = ByteArrayWrapper.copyOf(new byte[0]);
    } else {
      throw new GeneralSecurityException(NPStringFog.decode("") + variant);
    }

    return new KeySerialization(parameters, outputPrefix, idRequirement);
  }

  @Override
  public Parameters getParameters() {
    return parameters;
  }

  @Override
  public ByteArrayWrapper getOutputPrefix() {
    return outputPrefix;
  }

  @Override
  public PrefixedKeyParameters getPrefixedParameters() {
    // Returns the same object as getParameters, since KeyParameters is also usable as the prefixed
    // parameters type.
    return parameters;
  }

  @Override
  public Integer getIdRequirementOrNull() {
    // For instances built by create, this is null for RAW keys and the id for TINK keys.
    return idRequirement;
  }
}
