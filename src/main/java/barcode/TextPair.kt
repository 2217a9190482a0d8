package barcode

/** Two texts of a barcode with their kind: an SMS (message, number; kind 0) or a URL bookmark (title, URL; kind 1). */
class TextPair(@JvmField val first: String?, @JvmField val second: String?, @JvmField val kind: Int,
    @JvmField val flag: Boolean)
