package app.connection

import android.accounts.Account
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetServiceRequestTest {
    @Test
    fun beforeVersion2TakesTheAccountFromAnInProcessAccessor() {
        val account = Account("user", "test.type")
        val accessor = object : ParcelableStub() {
            override fun getAccount() = account
        }
        val request = GetServiceRequest(1, 0, 0, "test", accessor, null, null, null, null, null, false, 0, false, null)
        assertSame(account, request.account)
    }
}
