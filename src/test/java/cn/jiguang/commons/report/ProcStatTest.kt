package cn.jiguang.commons.report

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A process's stat record as it comes back from a parcel, its fields those of one /proc/<pid>/stat line
@RunWith(RobolectricTestRunner::class)
class ProcStatTest {
    @Test
    fun gettersReadTheirOwnFields() {
        val line = "1234 (com.example) S 1 1234 0 0 -1 4194560 5521 7 3 0 120 45 0 0 20 0 23 0 8765 1500000000 30000 " +
            "18446744073709551615 1 1 0 0 0 0 0 4612 1073775864 0 0 0 17 3 50 1"
        val parcel = Parcel.obtain()
        parcel.writeString(line)
        parcel.writeStringArray(line.split(" ").toTypedArray())
        parcel.setDataPosition(0)
        val stat = ProcStat.CREATOR.createFromParcel(parcel)

        assertEquals(5521, stat.minorFaults)
        assertEquals(1500000000L, stat.virtualMemory)
        assertEquals(30000L, stat.rssPages)
        assertEquals(3, stat.processor)
        assertEquals(50, stat.rtPriority)
    }
}
