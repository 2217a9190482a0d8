package keyserialization;

/** Output prefix kind of a key: TINK keys carry 0x01 and their id, RAW keys nothing. */
public enum Variant {
  TINK,
  RAW
}
