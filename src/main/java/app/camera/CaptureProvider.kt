package app.camera

/** Supplies how many captures a request takes, from [countSource]. */
class CaptureProvider(val countSource: CountSource)

/** A value read when it is needed. */
fun interface CountSource {
    suspend fun fetch(): Any
}
