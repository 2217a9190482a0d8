package com.google.firebase.messaging

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.SecureStorage
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * B_2's storage-cipher role (a encrypts, c decrypts). Its own constructor names the cipher and key algorithms by
 * hidden (empty) names, which the JCE refuses, so the cipher is held here as that constructor would leave it.
 */
@RunWith(RobolectricTestRunner::class)
class StorageCipherTest {
    private fun cipher(key: ByteArray) =
        B_2(19, "store", Cipher.getInstance("AES/GCM/NoPadding"), SecureRandom(), SecretKeySpec(key, "AES"))

    @Test
    fun storedValueIsEncryptedAndDecryptedBackAndAWrongKeyIsRefused() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("store", 0)
        val cipher = cipher(ByteArray(32) { it.toByte() })

        SecureStorage.writeEntries(hashMapOf("token" to "s3cret value"), preferences, cipher)

        val stored = Base64.decode(preferences.getString("token", null), 0)
        assertFalse(String(stored, Charsets.ISO_8859_1).contains("s3cret"))
        assertEquals("s3cret value", String(cipher.decrypt(stored)))
        assertThrows(AEADBadTagException::class.java) { cipher(ByteArray(32)).decrypt(stored) }
    }
}
