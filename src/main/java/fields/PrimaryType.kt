package fields

/** The first of the two id field types (the visitor needs it only apart from the second). */
object PrimaryType {
    const val ID: Short = 1
}
