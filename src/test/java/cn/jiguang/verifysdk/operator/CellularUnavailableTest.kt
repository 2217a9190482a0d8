package cn.jiguang.verifysdk.operator

import android.net.ConnectivityManager
import android.net.Network
import cn.jiguang.verifysdk.operator.crypto.NetworkHelper
import cn.jiguang.verifysdk.operator.login.network.CellularNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import cn.jiguang.verifysdk.operator.crypto.NetworkResultListener as HelperListener
import cn.jiguang.verifysdk.operator.login.network.NetworkResultListener as CellularListener

// No cellular network (no SIM, mobile data off): the system ends the request's wait with onUnavailable
@RunWith(RobolectricTestRunner::class)
class CellularUnavailableTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(ConnectivityManager::class.java)!!
    private val failures = mutableListOf<Int>()

    private fun whenUnavailable(request: () -> Unit) {
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", manager)
        val before = shadowOf(manager).networkCallbacks.toSet()
        request()
        (shadowOf(manager).networkCallbacks - before).forEach { it.onUnavailable() }
    }

    @Test
    fun helperReportsNoCellularNetworkAsAFailure() {
        val listener = object : HelperListener {
            override fun onNetworkReady(network: Network?, url: String?, callback: ConnectivityManager.NetworkCallback?) {}
            override fun onFailure(code: Int, message: String?, callback: ConnectivityManager.NetworkCallback?) {
                failures.add(code)
            }
        }
        whenUnavailable { NetworkHelper.requestNetwork(app, "", listener) }
        assertEquals(listOf(-1), failures)
    }

    @Test
    fun cellularNetworkReportsNoCellularNetworkAsAnError() {
        val listener = object : CellularListener {
            override fun onNetwork(network: Network?, userInfo: String?, callback: ConnectivityManager.NetworkCallback?) {}
            override fun onError(code: Int, message: String?, callback: ConnectivityManager.NetworkCallback?) {
                failures.add(code)
            }
        }
        whenUnavailable { CellularNetwork.requestCellular(app, "", listener) }
        assertEquals(listOf(-1), failures)
    }
}
