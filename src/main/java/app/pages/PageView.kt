package app.pages

/** A page's view: the loaded content by index, and whether it must be drawn again. */
class PageView {
    @JvmField
    val registry = Registry()

    @JvmField
    var dirty = false

    // A refresh takes in what changed.
    fun refresh() {
        dirty = false
    }

    class Registry {
        @JvmField
        val cache = Cache()
    }

    class Cache {
        @JvmField
        val entries: MutableMap<Int, Any> = HashMap()
    }
}
