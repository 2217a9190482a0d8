package fields

/** Told each field of a record by its index and type. */
interface FieldVisitor {
    fun visit(index: Int, type: Short)
}
