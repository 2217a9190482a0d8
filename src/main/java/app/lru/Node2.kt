package app.lru

/** Entry of a [LinkedLruCache]: a key, its values, and links to its neighbours (itself when alone). */
class Node2<K>(val key: K) {
    var values: MutableList<Any?>? = null
    var next: Node2<K> = this
    var prev: Node2<K> = this
}
