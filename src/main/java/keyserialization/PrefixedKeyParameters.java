package keyserialization;

import com.google.crypto.tink.Parameters;

/** Parameters of the keys that put an output prefix before their output. */
public abstract class PrefixedKeyParameters extends Parameters {}
