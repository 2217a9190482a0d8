package com.solretra.zfdcegdky

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.infra.ComponentRegistry
import app.media2.TaskExecutors
import app.plugin.FileContentReader
import app.plugin.NotificationReplyResult
import app.plugin.ProximitySensorHandler
import app.sharing.SharePlugin
import com.solretra.zfdcegdky.np.NPStringFog
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import permission.PermissionPlugin
import java.io.File

// The Flutter host activity and the app's launcher: it joins the app's handlers to the engine and hands a tapped
// notification's data (the extras that the push service puts on its launch intent) to Dart.
class MainActivity : FlutterActivity() {
    var pendingNotificationTap: MutableMap<Any?, Any?>? = null
    var notificationChannel: MethodChannel? = null
    var proximitySensorHandler: ProximitySensorHandler? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        flutterEngine.plugins.add(SharePlugin())
        flutterEngine.plugins.add(PermissionPlugin())
        notificationChannel = MethodChannel(messenger, NPStringFog.decode(""))
        // Reads a document's text: the arguments are the file's path and the document's type, in that order
        MethodChannel(messenger, NPStringFog.decode("")).setMethodCallHandler { call, result ->
            val (path, type) = call.arguments<List<String>>()!!
            result.success(FileContentReader.readDocument(File(path), type))
        }
        // Its services are looked up by a hidden name, which Android answers with null: the handler then fails to
        // start, and the activity comes up without it, with every other job in place.
        proximitySensorHandler = try {
            ProximitySensorHandler(this, messenger)
        } catch (e: RuntimeException) {
            Log.w(NPStringFog.decode(""), NPStringFog.decode("") + e)
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ML Kit's shared components (the barcode detector's factory among them), found through the manifest
        if (ComponentRegistry.instance == null) ComponentRegistry.initialize(this, TaskExecutors.MAIN_THREAD)
        takeNotificationTap(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        takeNotificationTap(intent)
    }

    // A launch from a tapped notification carries the jump key beside the message's data
    private fun takeNotificationTap(intent: Intent?) {
        val extras = intent?.extras ?: return
        if (!extras.containsKey(NPStringFog.decode(""))) return
        val payload = mutableMapOf<Any?, Any?>()
        for (key in extras.keySet()) {
            payload[key] = extras.getString(key)
        }
        pendingNotificationTap = payload
        notificationChannel?.invokeMethod(NPStringFog.decode(""), payload, NotificationReplyResult(this, payload))
    }

    fun recordNotificationReplyTrace(label: String, payload: MutableMap<Any?, Any?>) {
        Log.i(NPStringFog.decode(""), label + NPStringFog.decode("") + payload)
    }
}
