package ids

/** A field's number within the message at [index] of its schema. */
class FieldKey(@JvmField val index: Int, @JvmField val number: Int)
