package cn.jiguang.verifysdk.operator.carrier.auth

import android.os.Bundle
import cn.jiguang.verifysdk.operator.OperatorManager
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CmccAuthHandlerTest {
    // The China Mobile provider as the flows hold it: its pre-login (startAuth) and login (prepareAuth) steps each
    // get the carrier client's empty answer and report their failure codes.
    @Test
    fun providerReportsTheCarrierClientsMissingToken() {
        OperatorManager.getInstance(RuntimeEnvironment.getApplication())
        val provider = OperatorManager.current
        val codes = mutableListOf<Int>()
        val done = CountDownLatch(2)
        val callback = object : OperatorCallback {
            override fun onResult(type: String?, raw: String?, code: Int, operatorCode: String?, innerCode: Int,
                                  message: String?, token: String?, sequence: String?, extra: String?, bundle: Bundle?) {
                synchronized(codes) { codes.add(code) }
                done.countDown()
            }
        }
        provider.setup("app", "key", 5000, null)
        // the client runs its requests in order on one thread
        provider.startAuth(callback)
        provider.prepareAuth(callback)

        assertEquals(true, done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(7001, 6001), codes)
    }

    // A client's login before any page style was set takes the default style and gets the client's answer
    @Test
    fun loginWithoutAPageStyleIsAnswered() {
        val answers = CountDownLatch(1)
        app.auth2.AuthManager(RuntimeEnvironment.getApplication()).loginWithTimeout("app", "key") { _, _, _ -> answers.countDown() }
        assertEquals(true, answers.await(5, TimeUnit.SECONDS))
    }
}
