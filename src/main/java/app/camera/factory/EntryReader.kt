package app.camera.factory

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow

/** Reads an entry by its alias; [read] gives a [Result2], [onEvent] hears what the read reports on the way. */
interface EntryReader {
    fun read(alias: String, options: Options, onEvent: DispatchLambda): Any?
}

/** The read's listener. */
class DispatchLambda(val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {}
}

/** A read: the entry, or null when there is none. */
class Result2(val value: ReaderEntry?)

/** An entry being read; [state] flows its steps until an [Outcome]. */
class ReaderEntry(val state: Flow<Any?>)

/** Where a read ended. */
sealed class Outcome

/** The read found [value]. */
class Found(val value: Any?) : Outcome()

/** What [ReadEntryLambda] ends with: the value found and its entry, or neither. */
class EntryResult(val value: Any?, val entry: ReaderEntry?)

/** Picks the first of an entry's steps that is an [Outcome]. */
class ReadStep(val kind: Int, private val completion: Continuation<*>?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(step: Any?): Boolean = step is Outcome
}
