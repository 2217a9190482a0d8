package cn.jiguang.verifysdk.device

import android.net.ConnectivityManager
import android.net.Network
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkHelperTest {
    @Test
    fun releasedRequestsLeaveOneLostWatcher() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", manager)
        val listener = object : NetworkResultListener {
            override fun onSuccess(network: Network?, host: String?, callback: ConnectivityManager.NetworkCallback?) =
                manager.unregisterNetworkCallback(callback!!)
            override fun onFailure(code: Int, message: String?, callback: ConnectivityManager.NetworkCallback?) {}
            override fun onLost(network: Network?) {}
        }
        repeat(3) {
            val before = shadowOf(manager).networkCallbacks.toSet()
            NetworkHelper.requestNetwork(app, "", listener)
            (shadowOf(manager).networkCallbacks - before).forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        }
        assertEquals(1, shadowOf(manager).networkCallbacks.size)
    }

    // No cellular network (no SIM, mobile data off): the system ends the request's wait with onUnavailable
    @Test
    fun noCellularNetworkIsReportedAsAFailure() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", manager)
        val failures = mutableListOf<Int>()
        val listener = object : NetworkResultListener {
            override fun onSuccess(network: Network?, host: String?, callback: ConnectivityManager.NetworkCallback?) {}
            override fun onFailure(code: Int, message: String?, callback: ConnectivityManager.NetworkCallback?) {
                failures.add(code)
            }
            override fun onLost(network: Network?) {}
        }
        val before = shadowOf(manager).networkCallbacks.toSet()
        NetworkHelper.requestNetwork(app, "", listener)
        (shadowOf(manager).networkCallbacks - before).forEach { it.onUnavailable() }
        assertEquals(listOf(-1), failures)
    }
}
