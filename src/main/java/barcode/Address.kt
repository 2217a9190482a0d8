package barcode

/** A contact's postal address: its type and lines. */
class Address(@JvmField val type: Int, @JvmField val lines: Array<String>?)
