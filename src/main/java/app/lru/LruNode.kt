package app.lru

/** Entry of a [LinkedLruCache]: a key, its values, and links to its neighbours (itself when alone). */
class LruNode<K>(val key: K) {
    var values: MutableList<Any?>? = null
    var next: LruNode<K> = this
    var prev: LruNode<K> = this
}
