package app.outcome

/** Outcome of a request: [Success], [Failure] or still [Pending]. */
sealed class Result2<out T>

class Success<out T>(@JvmField val value: T) : Result2<T>()

class Failure(@JvmField val error: Throwable?) : Result2<Nothing>()

object Pending : Result2<Nothing>()
