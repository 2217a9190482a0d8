package app.sizing

/**
 * Resolves the [Size] that an image request targets; may suspend until the size is known.
 */
interface SizeResolver {
    suspend fun size(): Size
}
