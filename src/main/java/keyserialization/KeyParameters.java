package keyserialization;

/** Parameters of a {@link KeySerialization}: only the prefix variant. */
public final class KeyParameters extends PrefixedKeyParameters {
  public final Variant variant;

  public KeyParameters(Variant variant) {
    this.variant = variant;
  }

  @Override
  public boolean hasIdRequirement() {
    return variant != Variant.RAW;
  }
}
