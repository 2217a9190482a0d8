package net

/** A request that sends an error's text with the context it came in. */
class ErrorBody(private val address: String, @JvmField val text: String) : Request.Body {
    @JvmField
    var contextValue: String? = null

    @JvmField
    var mode: String? = null

    @JvmField
    var category: String? = null

    override fun address(): String = address

    override fun content(): String = text
}
