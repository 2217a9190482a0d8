package net

/** A request that sends nothing. */
class EmptyBody(private val address: String) : Request.Body {
    override fun address(): String = address

    override fun content(): String = ""
}
