package com.google.firebase.messaging

import aead.CtrHmacParameters
import aead.Variant
import bytedata.ByteSequence
import keys.ValueHolder
import mac.HashType
import mac.MacVariant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

/** B_2's key builders: each takes the sizes its rules allow and refuses the others. */
class KeyBuilderTest {
    @Test
    fun aesParametersTakeAllowedKeyAndIvSizes() {
        val builder = B_2(8, false)
        builder.setKeySize(24)
        builder.setIvSize(16)
        builder.setTagLength()
        builder.fourth = Variant.NO_PREFIX

        val gcm = builder.buildGcmParameters()
        assertEquals(listOf(24, 16, 16), listOf(gcm.keySize, gcm.ivSize, gcm.tagSize))
        val eax = builder.buildEaxParameters()
        assertEquals(listOf(24, 16, 16), listOf(eax.keySize, eax.ivSize, eax.tagSize))

        assertThrows(InvalidAlgorithmParameterException::class.java) { builder.setKeySize(20) }
        assertThrows(GeneralSecurityException::class.java) { builder.setIvSize(8) }
        assertThrows(GeneralSecurityException::class.java) { B_2(8, false).buildGcmParameters() }
    }

    @Test
    fun hmacParametersRefuseShortKeysAndTagsOutsideTheHash() {
        val builder = B_2(0, false)
        builder.first = 32
        builder.second = 32
        builder.third = HashType.SHA256
        builder.fourth = MacVariant.NO_PREFIX
        assertEquals(32, builder.buildParameters().tagSize)

        builder.second = 33
        assertThrows(GeneralSecurityException::class.java) { builder.buildParameters() }
        builder.second = 9
        assertThrows(GeneralSecurityException::class.java) { builder.buildParameters() }
        builder.second = 16
        builder.first = 15
        assertThrows(InvalidAlgorithmParameterException::class.java) { builder.buildParameters() }
    }

    @Test
    fun ctrHmacKeyChecksItsKeySizesAndIdAndGetsItsPrefix() {
        val builder = B_2(0, false)
        builder.first = CtrHmacParameters(16, 32, Variant.ID_PREFIX)
        builder.second = ValueHolder(ByteSequence(ByteArray(16)))
        builder.third = ValueHolder(ByteSequence(ByteArray(32)))
        builder.fourth = 0x01020304

        assertArrayEquals(byteArrayOf(1, 1, 2, 3, 4), builder.buildKey().outputPrefix.bytes)

        builder.fourth = null
        assertThrows(GeneralSecurityException::class.java) { builder.buildKey() }
        builder.fourth = 7
        builder.second = ValueHolder(ByteSequence(ByteArray(24)))
        assertThrows(GeneralSecurityException::class.java) { builder.buildKey() }
    }
}
