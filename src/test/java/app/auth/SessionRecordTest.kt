package app.auth

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionRecordTest {
    // The page's operator goes to its operator field; the referrer keeps what the record started with
    @Test
    fun setOperatorFillsTheOperator() {
        val record = SessionRecord("page")
        val referrer = record.referrer
        record.setOperator("CT")
        assertEquals("CT", record.operator)
        assertEquals(referrer, record.referrer)
    }
}
