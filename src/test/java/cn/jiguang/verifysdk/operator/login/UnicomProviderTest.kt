package cn.jiguang.verifysdk.operator.login

import android.os.Bundle
import cn.jiguang.verifysdk.operator.OperatorManager
import cn.jiguang.verifysdk.operator.carrier.OperatorCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnicomProviderTest {
    // The China Unicom provider as the flows hold it, over its SDK's request manager: the pre-login request
    // (startAuth) gets the carrier stand-in's failure and reports 7001, the login (prepareAuth) then has no token
    // (6006), and the direct verify (fallbackAuth) can't read a code from the failure and reports 2001.
    @Test
    fun providerReportsTheCarrierSdksFailure() {
        val app = RuntimeEnvironment.getApplication()
        OperatorManager.getInstance(app)
        val provider = OperatorAuthProvider.getInstance(app)
        val codes = mutableListOf<Int>()
        val callback = object : OperatorCallback {
            override fun onResult(type: String?, raw: String?, code: Int, operatorCode: String?, innerCode: Int,
                                  message: String?, token: String?, sequence: String?, extra: String?, bundle: Bundle?) {
                codes.add(code)
            }
        }
        provider.setup("app", "key", 5000, null)
        provider.startAuth(callback)
        provider.prepareAuth(callback)
        provider.fallbackAuth(callback)

        assertEquals(listOf(7001, 6006, 2001), codes)
    }
}
