package cn.jiguang.v

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkClassCheckerTest {
    // Loads the checker as in an app built without the verification SDK: its entry class is missing.
    private class WithoutVerifySdk(parent: ClassLoader) : ClassLoader(parent) {
        override fun loadClass(name: String, resolve: Boolean): Class<*> {
            if (name == "cn.jiguang.verifysdk.api.JVerificationInterface") throw ClassNotFoundException(name)
            if (!name.startsWith("cn.jiguang.v.SdkClassChecker")) return super.loadClass(name, resolve)
            findLoadedClass(name)?.let { return it }
            val bytes = parent.getResourceAsStream(name.replace('.', '/') + ".class")!!.use { it.readBytes() }
            return defineClass(name, bytes, 0, bytes.size)
        }
    }

    @Test
    fun reportsNoSdkWhenVerificationSdkIsMissing() {
        val checker = WithoutVerifySdk(javaClass.classLoader!!).loadClass("cn.jiguang.v.SdkClassChecker")
        val instance = checker.getMethod("getInstance").invoke(null)
        assertEquals(false, checker.getMethod("a", Context::class.java).invoke(instance, null))
    }
}
