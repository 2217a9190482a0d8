package collect

/** A list that can't be changed. */
open class FixedList<E>(private val items: List<E>) : AbstractList<E>() {
    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    companion object {
        @JvmStatic
        fun <E> copyOf(list: List<E>): FixedList<E> = FixedList(ArrayList(list))

        @JvmStatic
        fun <E> of(item: E): FixedList<E> = FixedList(listOf(item))
    }
}
