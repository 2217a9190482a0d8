package com.solretra.zfdcegdky

import android.os.Looper
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The app in Robolectric for the start command (Start): not a test, surefire does not pick it up.
@RunWith(RobolectricTestRunner::class)
class StartRun {
    @Test
    fun run() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        println("started ${activity.javaClass.name}: ${activity.lifecycleState()}")
        val messenger = activity.flutterEngine.dartExecutor
        for (line in System.getProperty(CALLS).orEmpty().split("\n").filter { it.isNotBlank() }) {
            val parts = line.split(":", limit = 3)
            val className = parts[0]
            val method = parts.getOrElse(1) { "" }
            val label = "$className:$method"
            val arguments = try {
                fromJson(parts.getOrElse(2) { "" })
            } catch (e: Exception) {
                println("$label: arguments are not JSON: $e")
                continue
            }
            val handlers = messenger.handlersOf(className)
            if (handlers.isEmpty()) {
                println("$label: no handler of that class is set on the messenger")
                continue
            }
            for (handler in handlers) {
                val reply = PrintingResult(label)
                try {
                    when (handler) {
                        is MethodChannel.MethodCallHandler -> {
                            handler.onMethodCall(MethodCall(method, arguments), reply)
                            shadowOf(Looper.getMainLooper()).idle()
                            if (!reply.answered) println("$label: no reply yet")
                        }
                        is EventChannel.StreamHandler -> when (method) {
                            "listen" -> handler.onListen(arguments, PrintingSink(label))
                            "cancel" -> handler.onCancel(arguments)
                            else -> println("$label: a stream handler takes listen or cancel")
                        }
                    }
                } catch (e: Exception) {
                    println("$label: ${handler.javaClass.name} threw $e")
                }
            }
        }
        controller.pause().stop().destroy()
        println("stopped")
    }

    private fun MainActivity.lifecycleState() = if (isFinishing) "finishing" else "resumed"

    private fun fromJson(text: String): Any? =
        if (text.isBlank()) null else unwrap(JSONTokener(text).nextValue())

    private fun unwrap(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { unwrap(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { unwrap(value.get(it)) }
        else -> value
    }

    private class PrintingResult(val label: String) : MethodChannel.Result {
        var answered = false

        override fun success(result: Any?) = print("success ${JSONObject.wrap(result)}")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            print("error $errorCode $errorMessage ${JSONObject.wrap(errorDetails)}")

        override fun notImplemented() = print("not implemented")

        private fun print(reply: String) {
            answered = true
            println("$label reply: $reply")
        }
    }

    private class PrintingSink(val label: String) : EventChannel.EventSink {
        override fun success(event: Any?) = println("$label event: ${JSONObject.wrap(event)}")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("$label event error: $errorCode $errorMessage ${JSONObject.wrap(errorDetails)}")

        override fun endOfStream() = println("$label event: end of stream")
    }

    companion object {
        const val CALLS = "start.calls"
    }
}
