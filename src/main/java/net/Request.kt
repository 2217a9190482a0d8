package net

/** A request: its address, body, method, label, headers, what it carries along and how often it was tried. */
class Request(@JvmField val url: String?, @JvmField val endpoint: Body, @JvmField val method: String, @JvmField val label: Any?) {
    @JvmField
    val headers = HashMap<String, String>()

    @JvmField
    var attachment: Any? = null

    @JvmField
    var attempts = 0

    /** What a request sends, and the address it was built for. */
    interface Body {
        fun address(): String

        fun content(): String
    }
}
