package app.core2

import app.prefs.MigrationOptions
import com.it_nomads.fluttersecurestorage.ciphers.KeystoreKeyCipher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import java.security.cert.Certificate
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.Cipher

/**
 * MultiAdapter's key-cipher kinds. The device keystore is missing on the host, so a plain provider stands in under
 * the keystore's (hidden, empty) name: a key store in memory.
 */
@RunWith(RobolectricTestRunner::class)
class KeyCipherTest {
    private val provider = DeviceKeystore()

    @Before
    fun register() {
        pairs.clear()
        Security.insertProviderAt(provider, 1)
    }

    @After
    fun unregister() {
        Security.removeProvider(provider.name)
    }

    @Test
    fun keyCipherKindsOpenTheKeptKeyPairThatDecryptsUntilDeleted() {
        val context = RuntimeEnvironment.getApplication()
        for (kind in listOf(17, 18, 0)) {
            // The alias is hidden (empty), which the platform's key spec refuses, so the pair is kept beforehand
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
            pairs[""] = pair
            val cipher = MultiAdapter(kind).create(context, MigrationOptions()) as KeystoreKeyCipher
            assertSame(pair, pairs[cipher.alias])

            val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            rsa.init(Cipher.ENCRYPT_MODE, pair.public)
            val sealed = rsa.doFinal("storage key".toByteArray())
            rsa.init(Cipher.DECRYPT_MODE, cipher.keyStore.getKey(cipher.alias, null))
            assertEquals("storage key", String(rsa.doFinal(sealed)))

            cipher.deleteKey()
            assertFalse(cipher.keyStore.containsAlias(cipher.alias))
        }
    }

    class DeviceKeystore : Provider("DeviceKeystoreStandIn", "1", "") {
        init {
            putService(object : Service(this, "KeyStore", "", MemoryKeyStore::class.java.name, null, null) {
                override fun newInstance(parameter: Any?): Any = MemoryKeyStore()
            })
        }
    }

    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineContainsAlias(alias: String) = pairs.containsKey(alias)
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(pairs.keys)
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = pairs.containsKey(alias)
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    }

    companion object {
        val pairs = HashMap<String, KeyPair>()
    }
}
