package app.core2

import app.util.ByteArrayReader
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer

class RunIteratorTest {
    private fun stream(vararg ints: Int) = ByteArrayReader(ByteBuffer.allocate(12 + 4 * ints.size).position(12).apply { ints.forEach { putInt(it) } }.array())

    // One run (first entry 1, five per value, description 1) over two values
    @Test
    fun iteratesTheValuesWithTheirRun() {
        val iterator = RunIterator(stream(1, 1, 5, 1), stream(2, 100, 200), false)
        val seen = mutableListOf<Pair<Long, Int>>()
        while (iterator.advance()) seen += iterator.sampleValue to iterator.runValue
        assertEquals(listOf(100L to 5, 200L to 5), seen)
    }
}
