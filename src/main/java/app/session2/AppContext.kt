package app.session2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The camera stack's coroutine scope and the dispatcher that its work runs on. */
class AppContext(val scope: CoroutineScope, val dispatcher: CoroutineDispatcher)
