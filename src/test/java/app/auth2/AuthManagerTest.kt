package app.auth2

import cn.jiguang.verifysdk.operator.carrier.auth.g_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    @Test
    fun quickLoginReachesTheCarrierClientAndReportsNoToken() {
        val answers = mutableListOf<String>()
        val done = CountDownLatch(1)
        AuthManager.getInstance(RuntimeEnvironment.getApplication()).quickLogin("app", "key", object : g_2 {
            override fun onResponse(gotResult: Boolean, statCode: Int, json: JSONObject) {
                answers.add("$gotResult $statCode $json")
                done.countDown()
            }
        })

        assertEquals(true, done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("false -1 {}"), answers)
    }
}
