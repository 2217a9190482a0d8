/*
 * Keeps nodes, each holding a key and a list of values, in a circular doubly linked list around
 * the sentinel head, with index mapping each key to its node. evictOldest works back from the tail
 * and returns the last value of the nearest node that still yields one.
 */
package app.lru

import com.solretra.zfdcegdky.np.NPStringFog

class LinkedLruCache {
    val head: LruNode<Any?> = LruNode<Any?>(null)
    val index: MutableMap<Any?, LruNode<Any?>?> = java.util.HashMap<Any?, LruNode<Any?>?>()

    fun evictOldest(): Any? {
        var v = head.prev
        while (v != head) {
            val value2 = v.values?.removeLastOrNull()
            if (value2 != null) {
                return value2
            }
            // Unlink the emptied node and drop it from the index.
            v.prev.next = v.next
            v.next.prev = v.prev
            index.remove(v.key)
            // Unlinking leaves v.prev intact, so the walk keeps moving toward head and returns
            // null once it gets there.
            v = v.prev
        }
        return null
    }

    override fun toString(): String {
        val builder = StringBuilder(NPStringFog.decode(""))
        var v = head.next
        while (v != head) {
            builder.append('{')
                .append(v.key)
                .append(':')
                .append(v.values?.size ?: 0)
                .append('}')
            v = v.next
            if (v != head) builder.append(NPStringFog.decode(""))
        }
        return builder.append(NPStringFog.decode("")).toString()
    }
}
