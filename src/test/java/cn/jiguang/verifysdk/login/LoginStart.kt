package cn.jiguang.verifysdk.login

import android.content.pm.Signature
import android.os.Looper
import cn.jiguang.verifysdk.callback.VerifyCallback
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

// The one-click login example: in Robolectric, VerifyManager.init and startAuth with the timeout given on the
// command line (milliseconds), as the SDK's caller would call them; prints what the callback receives.
object LoginStart {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty(LoginStartRun.TIMEOUT, args.firstOrNull() ?: "5000")
        val result = JUnitCore().run(LoginStartRun::class.java)
        result.failures.forEach { println("login start failed: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

// Not a test: surefire does not pick it up.
@RunWith(RobolectricTestRunner::class)
class LoginStartRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // an installed app is signed; Robolectric's package has no certificate until it is given one
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
        val timeout = System.getProperty(TIMEOUT).toInt()
        var answered = false
        VerifyManager.getInstance().init(app)
        VerifyManager.getInstance().startAuth(app, timeout, object : VerifyCallback {
            override fun onError(code: Int, message: String?) {
                answered = true
                println("onError $code $message")
            }

            override fun onResult(code: Int, content: String?, operator: String?, report: JSONObject?) {
                answered = true
                println("onResult $code $content $operator $report")
            }
        })
        val deadline = System.currentTimeMillis() + timeout + 5000
        while (!answered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (!answered) println("no answer")
    }

    companion object {
        const val TIMEOUT = "login.timeout"
    }
}
