package cn.jiguang.verifysdk.operator.crypto

import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class Sha1DigestTest {
    // Each digest, the first and a second on the same instance, is the message's SHA-1
    @Test
    fun digestIsSha1EachTime() {
        val message = "abc".toByteArray()
        val expected = MessageDigest.getInstance("SHA-1").digest(message)
        val digest = Sha1Digest()
        assertArrayEquals(expected, digest.digest(message))
        assertArrayEquals(expected, digest.digest(message))
    }
}
