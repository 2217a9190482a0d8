package cn.jiguang.crypto

import cn.jiguang.internal.JConstants
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The SDK's file store before the host has handed it a context
@RunWith(RobolectricTestRunner::class)
class FileStoreTest {
    @Test
    fun writingByNameWithNoContextFails() {
        val kept = JConstants::class.java.getDeclaredField("appContext").apply { isAccessible = true }
        val context = kept.get(null)
        kept.set(null, null)
        try {
            assertFalse(FileStore.writeTextByName("store", "text"))
        } finally {
            kept.set(null, context)
        }
    }
}
