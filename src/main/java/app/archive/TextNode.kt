package app.archive

class TextNode(private val value: String) {
    fun text(): String = value
}
