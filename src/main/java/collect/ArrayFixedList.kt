package collect

/** A [FixedList] over an array. */
class ArrayFixedList(items: Array<Any?>) : FixedList<Any?>(items.asList()) {
    companion object {
        @JvmField
        val EMPTY = ArrayFixedList(arrayOf())
    }
}
