package fields

/** The second of the two id field types (the visitor needs it only apart from the first). */
object SecondaryType {
    const val ID: Short = 2
}
