package barcode

/** A barcode's e-mail: its type, address, subject and body. */
class Email(@JvmField val type: Int, @JvmField val address: String?, @JvmField val subject: String?,
    @JvmField val body: String?)
