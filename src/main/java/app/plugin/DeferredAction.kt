/*
 * Wraps a target object, a boolean and an integer mode into a Runnable that, when run, applies the
 * boolean in the way the mode selects. Each branch casts target to the type its mode expects, so a
 * caller must pair them correctly or run throws ClassCastException. ProximitySensorHandler posts
 * it to the UI thread with mode 0 to push a near/far value to its event sink. Other modes toggle a
 * player controller, a session holder or a channel's setting, build a speech recognizer, or send
 * an event.
 */
package app.plugin

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.speech.SpeechRecognizer
import android.util.Log
import api.Api
import app.camerax.sizes.PlayerController
import app.camerax.sizes.SessionHolder
import app.media.Logger
import channels.ChannelWrapper
import com.solretra.zfdcegdky.np.NPStringFog
import host.EventHost
import player.SettingChange
import session.SessionState
import speech.SpeechSession

class DeferredAction(
    val target: Any,
    val flag: Boolean,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val instance = target as ProximitySensorHandler
                // The sink is null once the stream is cancelled, so a reading queued before
                // cancellation is dropped here instead of being sent.
                instance.eventSink?.success(flag)
            }
            1 -> {
                val plugin = target as Api
                val controller = plugin.controller as PlayerController
                // update(true) runs only on an actual change; a repeated identical request is
                // logged and leaves the controller untouched.
                if (controller.enabled != flag) {
                    controller.enabled = flag
                    controller.update(true)
                } else {
                    Logger.log(NPStringFog.decode(""), "${NPStringFog.decode("")}$flag")
                }
            }
            2 -> {
                val manager = target as SessionHolder
                val controller = manager.session
                // active is always stored, but update is called only while the session is STARTED;
                // in any other state only the field changes.
                controller.active = flag
                if (controller.state == SessionState.STARTED) {
                    controller.update()
                }
            }
            3 -> {
                val channel = target as ChannelWrapper
                val instance = channel.holder
                val session = instance.state
                // A SettingChange is posted with code 23 only when the value differs, so duplicate
                // requests produce no notification.
                if (session.enabled != flag) {
                    session.enabled = flag
                    session.notifier.post(23, SettingChange(flag))
                }
            }
            4 -> { // create the speech recognizer
                val slot = target as SpeechSession
                slot.log(NPStringFog.decode(""))
                // With useComponent, the matching services are queried, each one is logged, and
                // the first is forced as the component; with no match or a null context,
                // forcedComponent stays null and createSpeechRecognizer uses the default service.
                if (slot.useComponent) {
                    var forcedComponent: ComponentName? = null
                    val ctx = slot.context
                    if (ctx != null) {
                        val services = ctx.packageManager.queryIntentServices(
                            Intent(NPStringFog.decode("")),
                            0
                        )
                        slot.log("${NPStringFog.decode("")}${services.size}")
                        services.forEach { info ->
                            val srv = info.serviceInfo
                            if (srv != null) {
                                slot.log("${NPStringFog.decode("")}${srv.packageName}${NPStringFog.decode("")}${srv.name}")
                            }
                        }
                        services.firstOrNull()?.serviceInfo?.let { si ->
                            forcedComponent = ComponentName(si.packageName, si.name)
                        }
                    }
                    val recognizer = SpeechRecognizer.createSpeechRecognizer(ctx, forcedComponent)
                    slot.log(NPStringFog.decode(""))
                    recognizer.setRecognitionListener(slot)
                    slot.recognizer = recognizer
                } else {
                    // On-device recognition is tried only on API 31 and above and only when flag
                    // is true; checkNotNull throws IllegalStateException here if context is null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && flag) {
                        val ctx = checkNotNull(slot.context)
                        val hasOnDevice =
                            SpeechRecognizer.isOnDeviceRecognitionAvailable(ctx)
                        if (hasOnDevice) {
                            val recognizer =
                                SpeechRecognizer.createOnDeviceSpeechRecognizer(
                                    ctx
                                )
                            slot.log(NPStringFog.decode(""))
                            recognizer.setRecognitionListener(slot)
                            slot.recognizer = recognizer
                        }
                    }
                    // Fallback for when the on-device path was skipped or unavailable, so this
                    // branch ends with a recognizer stored unless creation throws.
                    if (slot.recognizer == null) {
                        val recognizer =
                            SpeechRecognizer.createSpeechRecognizer(slot.context)
                        slot.log(NPStringFog.decode(""))
                        recognizer.setRecognitionListener(slot)
                        slot.recognizer = recognizer
                    }
                }
                // If no recognizer was stored, the error is logged and reported through
                // errorCallback, and the callback is then dropped so it cannot be answered a
                // second time.
                if (slot.recognizer == null) {
                    val message = NPStringFog.decode("")
                    Log.e(NPStringFog.decode(""), message)
                    slot.errorCallback?.error(
                        NPStringFog.decode(""),
                        message,
                        ""
                    )
                    slot.errorCallback = null
                }
            }
            else -> {
                // Any mode other than 0 to 4 lands here and sends flag in a one-entry map through
                // the host's sender.
                val eventManager = target as EventHost
                val event = eventManager.sender
                event.send(NPStringFog.decode(""), hashMapOf(NPStringFog.decode("") to flag))
            }
        }
    }
}
