package app.media

import android.content.res.Resources
import android.os.Handler
import app.auth2.CameraDevice
import app.codec2.Builder
import app.codec2.ConfigClient
import app.codec2.ConfigData
import app.codec2.Payload
import app.codec2.TagListBuilder
import app.locale.LocaleListHolder
import app.locale.PlatformLocaleList
import app.menu.MenuCallback
import app.menu.MenuEntry
import app.menu.MenuItemHandle
import app.menu.MenuView
import app.player.TickHost
import app.player.Ticker
import app.popup.MenuPopupRef
import app.reporting.Request
import app.text.TextConstants
import app.connection.Preconditions
import app.video.EventHost
import com.solretra.zfdcegdky.np.NPStringFog
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

class ActionRunnable : Runnable {
    val kind: Int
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
        this.kind = kind
        this.source = source
        this.sink = sink
        this.extra = extra
        this.tag = tag
    }

    // Closes the open sub menu and performs the hovered item's action.
    constructor(
        tag: MenuPopupRef?,
        source: MenuEntry?,
        sink: MenuCallback?,
        extra: MenuItemHandle?
    ) {
        this.kind = 1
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
        this.source = WeakReference(map)
        this.sink   = WeakReference(channel)
        this.extra  = WeakReference(handler)
        this.tag    = WeakReference(host)
    }

    override fun run() {
        when (kind) {

            0 -> {
                val rh       = source as ServiceClient
                val caller   = sink   as CameraDevice
                val cb       = extra  as EventType
                val method   = tag    as String

                val rReq = (caller.details as EventDetails).also { it.type = cb }

                val cli = rReq.info
                var profileId: String?
                if (cli != null) {
                    profileId = cli.profileId
                    StringUtil.flag
                    if (profileId == null || profileId.isEmpty()) {
                        profileId = NPStringFog.decode("")
                    }
                } else {
                    profileId = NPStringFog.decode("")
                }

                val ctx = EventPayload()
                ctx.appId = rh.appId
                ctx.version = rh.version

                // Language tags of the system locales, built once and cached.
                val languages = synchronized(ServiceClient::class.java) {
                    var cached = ServiceClient.cachedLanguages
                    if (cached == null) {
                        val locales = Resources.getSystem().configuration.locales
                        val localeList = LocaleListHolder(PlatformLocaleList(locales))
                        val builder = LanguageListBuilder()
                        var i = 0
                        while (i < localeList.size()) {
                            val locale = localeList.impl.locales.get(i)
                            TextConstants.DEFAULT
                            builder.add(locale.toLanguageTag())
                            i++
                        }
                        builder.built = true
                        val items = builder.items
                        val count = builder.size
                        LanguageLists.DEFAULT
                        cached = if (count == 0) LanguageList.EMPTY else LanguageList(items, count)
                        ServiceClient.cachedLanguages = cached
                    }
                    cached
                }

                ctx.also {
                    it.languages = languages
                    it.enabled = true
                    it.profileId = profileId
                    it.eventName = method
                    it.name = if (rh.nameOverride.isPresent()) rh.nameOverride.get() as String else rh.nameSupplier.get()
                    it.level = 10
                    it.options = rh.options
                }

                caller.payload = ctx
                rh.transport.send(caller)
            }

            1 -> {
                val her   = tag    as MenuPopupRef
                val pVL   = her.popup as MenuView
                val holdr = sink   as MenuCallback
                val pico  = source as MenuEntry?

                pico?.let {
                    pVL.suppressClose = true
                    it.menu.close(false)
                    pVL.suppressClose = false
                }

                if (holdr.isEnabled && holdr.hasSubMenu()) {
                    (extra as MenuItemHandle).performItemAction(holdr, null, 4)
                }
            }

            2 -> {
                val rh     = source as ConfigClient
                val rReq   = sink   as Request
                val config = extra  as ConfigData
                val method = tag    as String

                val rhi    = rReq.details as Builder
                rhi.type = config

                val cli = rhi.info
                var profileId = cli?.profileId
                if (cli != null && profileId != null && profileId.isNotEmpty()) {
                    Preconditions.checkNotEmpty(profileId)
                } else {
                    profileId = NPStringFog.decode("")
                }

                val ctx = Payload()
                ctx.appId = rh.appId
                ctx.version = rh.version

                // Language tags of the system locales, built once and cached.
                val languages = synchronized(ConfigClient::class.java) {
                    var cached = ConfigClient.cachedLanguages
                    if (cached == null) {
                        val locales = Resources.getSystem().configuration.locales
                        val localeList = LocaleListHolder(PlatformLocaleList(locales))
                        val builder = TagListBuilder()
                        var i = 0
                        while (i < localeList.size()) {
                            val locale = localeList.impl.locales.get(i)
                            TextConstants.DEFAULT
                            builder.add(locale.toLanguageTag())
                            i++
                        }
                        cached = builder.build()
                        ConfigClient.cachedLanguages = cached
                    }
                    cached
                }

                ctx.also {
                    it.languages = languages
                    it.enabled = true
                    it.profileId = profileId
                    it.eventName = method
                    it.name = if (rh.nameOverride.isPresent()) rh.nameOverride.get() as String else rh.nameSupplier.get()
                    it.level = 10
                    it.options = rh.options
                }

                rReq.payload = ctx
                rh.transport.send(rReq)
            }

            else -> {
                val playerMap = (source as WeakReference<ConcurrentMap<*, EventHost>>).get()
                val channel   = (sink   as WeakReference<MethodChannel>).get()
                val handler   = (extra  as WeakReference<Handler>).get()
                val self      = (tag    as WeakReference<Ticker>).get()

                if (playerMap != null && channel != null && handler != null && self != null) {
                    var anyPlaying = false
                    for (plugin in playerMap.values) {
                        if (plugin.isInitialized && plugin.isPlayerReady) {
                            val player = plugin.player ?: continue
                            if (!player.isPlaying()) continue
                            val posMs = if (plugin.isPlayerReady) plugin.player?.getCurrentPosition() else null
                            plugin.events.send(
                                NPStringFog.decode(""),
                                hashMapOf(NPStringFog.decode("") to (posMs ?: 0))
                            )
                            anyPlaying = true
                        }
                    }
                    if (anyPlaying) {
                        handler.postDelayed(this, 200L)
                    } else {
                        val h = self as TickHost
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
