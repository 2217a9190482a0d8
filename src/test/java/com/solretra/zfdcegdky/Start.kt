package com.solretra.zfdcegdky

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

// The start command: runs the app in Robolectric (StartRun), MainActivity created through its lifecycle on the
// Flutter stand-in, then sends each call given on the command line through the engine's messenger.
// A call is one argument, `handler class:method:JSON arguments` (method and arguments may be empty; channel and
// method names are hidden, so the handler is picked by its class). A StreamHandler takes Flutter's `listen` and
// `cancel`.
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty(StartRun.CALLS, args.joinToString("\n"))
        val result = JUnitCore().run(StartRun::class.java)
        result.failures.forEach { println("start failed: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
