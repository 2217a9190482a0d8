/*
 * Runs one of several jobs chosen by an integer kind fixed at construction, with its four
 * collaborators stored in untyped fields and cast back inside run(). Kinds 0 and 2 set the event
 * type on a request's LogEvent, fill a new Payload and pass the request to the uploader's store.
 * The payload takes the uploader's identifiers, a process-wide cached list of system locale
 * language tags, a profile id and the event name. The fallback branch, reached by the
 * weak-reference constructor's kind 3, reports positions of playing players and re-posts itself
 * every 200 ms until none is playing or a reference has been cleared.
 */
package app.media

import android.content.res.Resources
import android.os.Handler
import androidx.core.os.LocaleListCompat
import app.codec2.LogEvent
import app.codec2.Payload
import app.codec2.ThrottledUploader
import app.codec2.TrackerEvent
import app.logging.Request
import app.player.TickHost
import app.connection.Preconditions
import com.google.common.collect.ImmutableList
import com.solretra.zfdcegdky.np.NPStringFog
import host.EventHost
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class ActionRunnable : Runnable {
    /**
     * Read only in run(); an instance re-posted by the polling branch keeps its kind, so it
     * re-enters the same branch each time.
     */
    val kind: Int
    /**
     * The four fields are typed Any? so each kind can store different objects; run() casts them
     * unchecked, so passing the wrong types to a constructor fails with ClassCastException only
     * when run() executes, not at construction.
     */
    val source: Any?
    val sink: Any?
    val extra: Any?
    val tag: Any?

    // Builds and sends an event payload (kinds 0 and 2).
    constructor(
        source: Any?,
        sink: Any?,
        extra: Enum<*>?,
        tag: String?,
        kind: Int
    ) {
        // For kinds 0 and 2, run() expects source to be a ThrottledUploader, sink a Request, extra
        // a TrackerEvent and tag the event name String.
        this.kind = kind
        this.source = source
        this.sink = sink
        this.extra = extra
        this.tag = tag
    }

    // Closes the open sub menu and performs the hovered item's action (MenuHoverClose.kt, not built).
    constructor(
        tag: Any?,
        source: Any?,
        sink: Any?,
        extra: Any?
    ) {
        this.kind = 1
        // The caller's first argument goes to tag, so the parameter order differs from the field
        // order used by the other constructors.
        this.tag = tag
        this.source = source
        this.sink = sink
        this.extra = extra
    }

    // Polls playback positions; holds only weak references to its collaborators.
    constructor(
        map:     ConcurrentHashMap<*, *>,
        channel: MethodChannel,
        handler: Handler,
        host:    TickHost
    ) {
        this.kind = 3
        // Each collaborator is wrapped in a WeakReference so a pending post of this runnable does
        // not keep the map, channel, handler or host from being collected; run() checks every
        // get() for null.
        this.source = WeakReference(map)
        this.sink   = WeakReference(channel)
        this.extra  = WeakReference(handler)
        this.tag    = WeakReference(host)
    }

    override fun run() {
        when (kind) {

            0 -> {
                val uploader  = source as ThrottledUploader
                val request   = sink   as Request
                val event     = extra  as TrackerEvent
                val eventName = tag    as String

                // The LogEvent is updated in place, so the new event type is visible to anything
                // else holding the same request details.
                val logEvent = (request.details as LogEvent).also { it.type = event }

                val info = logEvent.info
                // An absent info object, a null id and an empty id all collapse to the same
                // decoded fallback value.
                var profileId: String?
                if (info != null) {
                    profileId = info.profileId
                    if (profileId == null || profileId.isEmpty()) {
                        profileId = NPStringFog.decode("")
                    }
                } else {
                    profileId = NPStringFog.decode("")
                }

                val payload = Payload()
                payload.appId = uploader.packageName
                payload.version = uploader.installationId

                // Language tags of the system locales, built once and cached.
                val languages = synchronized(ThrottledUploader::class.java) {
                    // Locking on the ThrottledUploader class makes the check-and-build atomic, so
                    // concurrent runs build the list at most once while sharedInstance is unset;
                    // once it is set, later locale changes are not picked up.
                    var cached = ThrottledUploader.sharedInstance
                    if (cached == null) {
                        val locales = Resources.getSystem().configuration.locales
                        val localeList = LocaleListCompat.wrap(locales)
                        val builder = ImmutableList.builder<String>()
                        var i = 0
                        while (i < localeList.size()) {
                            // Indices stay below size(), so get() is expected to return a non-null
                            // locale here.
                            val locale = localeList.get(i)!!
                            builder.add(locale.toLanguageTag())
                            i++
                        }
                        cached = builder.build()
                        ThrottledUploader.sharedInstance = cached
                    }
                    cached
                }

                payload.also {
                    it.languages = languages
                    it.enabled = true
                    it.profileId = profileId
                    it.eventName = eventName
                    // Uses the config task's result, cast to String, only when isSuccessful() is
                    // true; otherwise it falls back to the installation id from
                    // installationIdStore.
                    it.name = if (uploader.configTask.isSuccessful()) uploader.configTask.getResult() as String else uploader.installationIdStore.getInstallationId()
                    it.level = 10
                    it.options = uploader.resourceId
                }

                // The payload is attached before send, so the store receives the request with it
                // in place.
                request.payload = payload
                uploader.store.send(request)
            }

            1 -> throw UnsupportedOperationException()

            // Same steps as kind 0; the only difference is that a present, non-empty profile id is
            // also passed through Preconditions.checkNotEmpty.
            2 -> {
                val uploader  = source as ThrottledUploader
                val request   = sink   as Request
                val event     = extra  as TrackerEvent
                val eventName = tag    as String

                val logEvent  = request.details as LogEvent
                logEvent.type = event

                val info = logEvent.info
                var profileId = info?.profileId
                if (info != null && profileId != null && profileId.isNotEmpty()) {
                    Preconditions.checkNotEmpty(profileId)
                } else {
                    profileId = NPStringFog.decode("")
                }

                val payload = Payload()
                payload.appId = uploader.packageName
                payload.version = uploader.installationId

                // Language tags of the system locales, built once and cached.
                val languages = synchronized(ThrottledUploader::class.java) {
                    var cached = ThrottledUploader.sharedInstance
                    if (cached == null) {
                        val locales = Resources.getSystem().configuration.locales
                        val localeList = LocaleListCompat.wrap(locales)
                        val builder = ImmutableList.builder<String>()
                        var i = 0
                        while (i < localeList.size()) {
                            val locale = localeList.get(i)!!
                            builder.add(locale.toLanguageTag())
                            i++
                        }
                        cached = builder.build()
                        ThrottledUploader.sharedInstance = cached
                    }
                    cached
                }

                payload.also {
                    it.languages = languages
                    it.enabled = true
                    it.profileId = profileId
                    it.eventName = eventName
                    it.name = if (uploader.configTask.isSuccessful()) uploader.configTask.getResult() as String else uploader.installationIdStore.getInstallationId()
                    it.level = 10
                    it.options = uploader.resourceId
                }

                request.payload = payload
                uploader.store.send(request)
            }

            else -> {
                // These casts are unchecked because generic types are erased; get() returns null
                // for any referent already collected.
                val playerMap = (source as WeakReference<ConcurrentMap<*, EventHost>>).get()
                val channel   = (sink   as WeakReference<MethodChannel>).get()
                val handler   = (extra  as WeakReference<Handler>).get()
                val self      = (tag    as WeakReference<TickHost>).get()

                // Polling needs all four referents; when only the host remains, its updater is
                // removed below, and when the host is gone too nothing re-posts this runnable, so
                // the loop just stops.
                if (playerMap != null && channel != null && handler != null && self != null) {
                    var anyPlaying = false
                    for (plugin in playerMap.values) {
                        // Only players that are initialized, ready, have a non-null player and
                        // report isPlaying() produce an update; the others are skipped without
                        // setting anyPlaying.
                        if (plugin.isInitialized && plugin.isPlayerReady) {
                            val player = plugin.player ?: continue
                            if (!player.isPlaying()) continue
                            // A null position, from the player becoming null between reads, is
                            // sent as 0.
                            val posMs = if (plugin.isPlayerReady) plugin.player?.getCurrentPosition() else null
                            plugin.sender.send(
                                NPStringFog.decode(""),
                                hashMapOf(NPStringFog.decode("") to (posMs ?: 0))
                            )
                            anyPlaying = true
                        }
                    }
                    if (anyPlaying) {
                        // Re-posting this same instance continues the loop; the 200 ms delay gives
                        // about five position messages per second for each playing player.
                        handler.postDelayed(this, 200L)
                    } else {
                        val h = self as TickHost
                        // With nothing playing, this runnable is not re-posted, and whatever
                        // runnable the host keeps as positionUpdater is removed from the host's
                        // own handler.
                        h.positionUpdater?.let { h.handler.removeCallbacks(it) }
                    }
                } else if (self != null) {
                    // one of the weak refs has been cleared — stop the loop
                    val h = self as TickHost
                    h.positionUpdater?.let { h.handler.removeCallbacks(it) }
                }
            }
        }
    }
}
