package keys

/** Holds one value. */
class ValueHolder(@JvmField var value: Any?)
