package app.pages

/** A loaded item of a page: its index and its content (null while none). */
class PageItem(private val index: Int, private val content: Any?) {
    fun index(): Int = index

    fun content(): Any? = content
}
