/*
 * Coordinates camera requests keyed by string, routing every state change through one dispatcher
 * so the active and queued collections are only changed from its message loop. A completion
 * message drops active cameras whose key set no longer matches the request, records the config in
 * the shared cache, then reuses or opens a camera and either finishes the caller at once or parks
 * it until its dependency keys are queued. A keyed message, which camera release callbacks also
 * send, tears down everything for one key; a channel message tears down everything; a cancel
 * message drops one camera.
 */
package app.camera.factory

import android.util.Log
import app.core.KeyWrapper
import app.dispatch.Dispatcher
import app.session2.AppContext
import app.session2.ContextHolder
import app.session2.SessionHandle
import com.solretra.zfdcegdky.np.NPStringFog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RequestCoordinator(
    holder: ContextHolder,
    private val dataSource: CameraOpener,
    private val options: Options,
    private val cache: Cache,
    appContext: AppContext,
) {
    /**
     * The same scope runs the dispatcher loop and is handed to every camera opened by fetch.
     */
    private val scope = appContext.scope

    // Serialises all requests; each message type is handled by its own method.
    private val actor = Dispatcher(
        { _: Throwable? -> },
        { _: Any, _: Throwable? -> },
        { message: Any ->
            when (message) {
                is CancelAction -> unregister(message)
                is ChannelAction -> stopAll(message)
                is KeyedAction -> cancelRequest(message)
                is CompletionAction -> process(message)
            }
        },
    )

    /**
     * The started flag keeps a second message loop from being attached to this dispatcher; check
     * throws IllegalStateException if it was already set. If the loop job comes back already
     * cancelled, the dispatcher is closed rather than left with no consumer.
     */
    init {
        check(actor.started.compareAndSet(false, true)) { NPStringFog.decode("") }
        if (scope.launch { actor.processMessages() }.isCancelled) {
            actor.close(null)
        }
    }

    /**
     * Cameras currently held; insertion order is kept, so firstOrNull in cancelRequest finds the
     * oldest match for a key.
     */
    private val activeJobs = LinkedHashSet<OpenedCamera>()
    /**
     * Parked requests; each entry owns a session handle that must be released whenever the entry
     * is dropped without being finished.
     */
    private val queuedJobs = mutableListOf<QueuedEntry>()

    /**
     * The message is routed to cancelRequest, which drops every queued entry and the first active
     * camera for the key. If the dispatcher refuses it, the completion is completed here so
     * anything awaiting it does not hang.
     */
    fun enqueue(key: String) {
        val action = KeyedAction(key)
        if (!actor.send(action)) {
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + KeyWrapper.format(key) + "!")
            action.completion.complete(Unit)
        }
    }

    private suspend fun runWaitingFor(targets: Set<KeyWrapper>) {
        // Only entries whose own key is one of the targets are run; each needs an active camera
        // for its key and for every dependency, otherwise error throws IllegalStateException and
        // later entries stay queued.
        val waiting = queuedJobs.filter { KeyWrapper(it.action.config.key) in targets }
        for (entry in waiting) {
            val action = entry.action
            val config = action.config
            val waitingKeys = listOf(KeyWrapper(config.key)) + action.keys
            val ready = waitingKeys.all { key ->
                activeJobs.any { job -> job.config.key == key.key }
            }
            if (!ready) {
                error(NPStringFog.decode(""))
            }
            // The handle passes to the callback here instead of being released, so cancelEntries
            // is not used for removal.
            entry.callback.finish(config, entry.handle)
            queuedJobs.remove(entry)
        }
    }

    private fun cancelEntries(entries: List<QueuedEntry>) {
        for (entry in entries) {
            entry.handle.release()
            queuedJobs.remove(entry)
        }
    }

    private suspend fun fetch(
        key: String,
        required: List<KeyWrapper>,
        owner: ResourceCloser,
        scope: CoroutineScope,
    ): FetchResult {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + KeyWrapper.format(key) + NPStringFog.decode(""))
        // Null settings means the open failed and the failure is returned. Otherwise the key set
        // is the dependencies plus the key, e.g. required [b] with key a gives {b, a}; process
        // later compares against this set.
        val result = dataSource.load(key, options, owner)
        return when (val settings = result.settings) {
            null -> FetchFailed(result.failure)
            else -> {
                // Release goes back through enqueue so the teardown runs inside the dispatcher
                // loop.
                val callback = OpenedCamera(settings, (required + KeyWrapper(key)).toSet(), scope) { released: String ->
                    enqueue(released)
                }
                FetchPending(callback)
            }
        }
    }

    private suspend fun unregister(action: CancelAction) {
        val callback = action.future
        val key = callback.config.key
        Log.i(NPStringFog.decode(""), NPStringFog.decode("") + KeyWrapper.format(key) + ")")
        if (activeJobs.contains(callback)) {
            activeJobs.remove(callback)
        }
        val waiting = queuedJobs.filter { it.callback == callback }
        cancelEntries(waiting)
        action.future.cancel()
        action.future.awaitDone()
    }

    private suspend fun stopAll(channelAction: ChannelAction) {
        Log.i(NPStringFog.decode(""), NPStringFog.decode(""))
        // A copy is iterated because cancelEntries removes from queuedJobs.
        cancelEntries(queuedJobs.toList())
        // Every job is cancelled before any is awaited, so their shutdowns overlap.
        for (job in activeJobs) {
            job.cancel()
        }
        for (job in activeJobs) {
            job.awaitDone()
        }
        activeJobs.clear()
        channelAction.completion.complete(Unit)
    }

    private suspend fun cancelRequest(action: KeyedAction) {
        val key = action.key
        Log.i(NPStringFog.decode(""), NPStringFog.decode("") + KeyWrapper.format(key) + ")")
        val waiting = queuedJobs.filter { it.action.config.key == key }
        cancelEntries(waiting)

        // Only the first active camera with this key is stopped; any others stay active.
        val running = activeJobs.firstOrNull { it.config.key == key }
        if (running != null) {
            activeJobs.remove(running)
            running.cancel()
            running.awaitDone()
        }
        action.completion.complete(Unit)
    }

    private suspend fun process(action: CompletionAction) {
        val key = action.config.key
        Log.i(NPStringFog.decode(""), NPStringFog.decode("") + KeyWrapper.format(key) + ")")
        val removed = mutableListOf<OpenedCamera>()

        // With no dependencies, every camera for another key is dropped. With dependencies, key a
        // with keys [b] gives {a, b}: a camera holding {a} or {a, c} is dropped, one holding {b,
        // a} survives.
        if (action.keys.isEmpty()) {
            for (it in activeJobs) {
                if (it.config.key != key) {
                    removed.add(it)
                }
            }
        } else {
            val all = (action.keys + KeyWrapper(action.config.key)).toSet()
            for (it in activeJobs) {
                if (it.keys != all) {
                    removed.add(it)
                }
            }
        }

        if (removed.isNotEmpty()) {
            activeJobs.removeAll(removed)

            val entries = queuedJobs.filter { it.callback in removed }
            cancelEntries(entries)

            for (it in removed) {
                it.cancel()
            }
            for (it in removed) {
                it.awaitDone()
            }
        }

        // The config is cached before the lookup, so it stays stored even when the lookup fails.
        synchronized(cache.lock) {
            cache.entries[KeyWrapper(key)] = action.config
        }

        when (val lookup = resolveInFlight(key, action)) {
            is LookupFailed -> {
                val error = lookup.error
                if (error != null) {
                    Log.e(
                        NPStringFog.decode(""),
                        NPStringFog.decode("") + KeyWrapper.format(key) + NPStringFog.decode("") + error.code,
                    )
                } else {
                    Log.w(NPStringFog.decode(""), NPStringFog.decode("") + KeyWrapper.format(key) + NPStringFog.decode(""))
                }
                return
            }

            is LookupFound -> {
                val callback = lookup.future
                val handle = lookup.handle
                if (action.keys.isEmpty()) {
                    callback.finish(action.config, handle)
                } else {
                    // Park the request until every dependency has a queued entry.
                    for (k in action.keys) {
                        // A dependency counts as ready when some queued entry's camera has that
                        // key; the first missing one parks this request and returns.
                        if (queuedJobs.any { it.callback.config.key == k.key }) {
                            continue
                        }
                        queuedJobs.add(QueuedEntry(action, callback, handle))
                        return
                    }
                    // All dependencies are queued, so this request finishes first and then the
                    // entries for its dependency keys are run.
                    callback.finish(action.config, handle)
                    val waitingKeys = action.keys.toSet()
                    runWaitingFor(waitingKeys)
                }
                return
            }

            else -> error(NPStringFog.decode(""))
        }
    }

    private suspend fun resolveInFlight(key: String, action: CompletionAction): LookupResult {
        var future: OpenedCamera? = null
        var handle: SessionHandle? = null
        // A snapshot is iterated because non-acquirable cameras are removed inside the loop.
        for (it in activeJobs.toList()) {
            if (it.config.key != key) continue
            val acquired = it.acquire()
            if (acquired != null) {
                future = it
                handle = acquired
                break
            }
            // A matching camera that yields no handle is cancelled, awaited and dropped, and the
            // search moves on to later matches.
            it.cancel()
            it.awaitDone()
            activeJobs.remove(it)
        }

        if (future == null) {
            val tag = NPStringFog.decode("")
            val prefix = NPStringFog.decode("") + KeyWrapper.format(key)
            when (val fetched = fetch(key, action.keys, action.owner, scope)) {
                is FetchFailed -> {
                    Log.i(tag, prefix)
                    action.config.setError(fetched.error)
                    return LookupFailed(fetched.error)
                }

                is FetchPending -> {
                    val callback = fetched.future
                    val acquired = callback.acquire()
                    if (acquired == null) {
                        Log.i(tag, prefix + NPStringFog.decode(""))
                        // A null error marks the case where the new camera opened but gave no
                        // handle, which process logs as a warning.
                        action.config.setError(null)
                        return LookupFailed(null)
                    }
                    Log.i(tag, NPStringFog.decode("") + KeyWrapper.format(key) + NPStringFog.decode(""))
                    activeJobs.add(callback)
                    future = callback
                    handle = acquired
                }
            }
        }

        // Both branches set future and handle together, so these checks only fail if that pairing
        // is broken.
        return LookupFound(future!!, checkNotNull(handle) { NPStringFog.decode("") })
    }
}
