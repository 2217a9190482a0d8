package binding

import ids.FieldKey
import model.Descriptor

/** A field descriptor bound to its key. */
class Binding(@JvmField val descriptor: Descriptor, @JvmField val key: FieldKey)
