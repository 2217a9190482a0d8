package keyserialization;

import app.bytes.ByteArrayWrapper;

import com.google.crypto.tink.Parameters;

/** A key: its parameters, its output prefix and the id it must have, if any. */
public abstract class KeySerializationBase {
  public abstract Parameters getParameters();

  /** The bytes put before each output. */
  public abstract ByteArrayWrapper getOutputPrefix();

  public abstract PrefixedKeyParameters getPrefixedParameters();

  public abstract Integer getIdRequirementOrNull();
}
