package cn.jiguang.network

import android.util.Pair
import cn.jiguang.connect.HostPort
import cn.jiguang.dns.DnsResolver
import cn.jiguang.internal.JConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class DnsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun keepContext() {
        JConstants.getAppContext(context)
    }

    @Test
    fun aNameIsLookedUpThenServedFromTheCacheUntilItsTtlIsOver() {
        val cache = DnsCache.getInstance()
        val looked = cache.resolveAll(context, "localhost", 3000, false)
        assertTrue(looked.isNotEmpty() && looked.all { it.isLoopbackAddress })
        @Suppress("UNCHECKED_CAST")
        val entries = DnsCache.getCache(cache) as MutableMap<String, Pair<Array<InetAddress>, Long>>
        // a marker that no look-up gives: a fresh entry answers without one
        val marker = arrayOf(InetAddress.getByAddress("localhost", byteArrayOf(192.toByte(), 0, 2, 1)))
        entries["localhost"] = Pair(marker, System.currentTimeMillis())
        assertSame(marker[0], cache.resolveAll(context, "localhost", 3000, false)[0])
        // past the TTL (ten hours) the name is looked up again
        entries["localhost"] = Pair(marker, System.currentTimeMillis() - 11 * 3_600_000L)
        assertTrue(cache.resolveAll(context, "localhost", 3000, false)[0].isLoopbackAddress)
    }

    @Test
    fun gatewaysOfAnSrvNameAreServedFromTheCacheWhileFresh() {
        // The look-up itself asks the system's DNS servers, whose property and file names are hidden, so DnsConfig
        // finds none on this machine: the test stops at the cache that the SRV answers fill.
        val resolver = DnsResolver.getInstance()
        val gateways = LinkedHashSet(listOf(HostPort("gateway.test", 7000)))
        DnsResolver.putCacheEntry(resolver, "srv.test", Pair(gateways, System.currentTimeMillis()))
        assertEquals(gateways, resolver.resolve("srv.test", 0))
    }
}
