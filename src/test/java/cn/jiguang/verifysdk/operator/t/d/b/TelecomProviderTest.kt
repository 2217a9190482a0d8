package cn.jiguang.verifysdk.operator.t.d.b

import android.os.Bundle
import cn.jiguang.verifysdk.operator.OperatorManager
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback
import cn.jiguang.verifysdk.operator.carrier.OperatorProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TelecomProviderTest {
    // The China Telecom provider as the flows hold it: its login (prepareAuth) has no pre-login token and reports
    // 6006; its direct verify (fallbackAuth) asks the carrier's verify server, whose address is hidden, and reports
    // 2001. (Its pre-login stops sooner: its string decoder's charset is looked up by a hidden name.)
    @Test
    fun providerReportsNoTokenAndTheFailedVerify() {
        OperatorManager.getInstance(RuntimeEnvironment.getApplication())
        val provider = OperatorManager.providers[OperatorProvider.TYPE_CT]!!
        val codes = mutableListOf<Int>()
        val callback = object : OperatorCallback {
            override fun onResult(type: String?, raw: String?, code: Int, operatorCode: String?, innerCode: Int,
                                  message: String?, token: String?, sequence: String?, extra: String?, bundle: Bundle?) {
                codes.add(code)
            }
        }
        provider.prepareAuth(callback)
        provider.configure("app", "key", 5000, null)
        provider.fallbackAuth(callback)

        assertEquals(listOf(6006, 2001), codes)
    }
}
