package barcode

/** A barcode's phone number and its type. */
class Phone(@JvmField val number: String?, @JvmField val type: Int)
