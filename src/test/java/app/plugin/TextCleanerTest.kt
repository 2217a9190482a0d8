package app.plugin

import org.junit.Assert.assertEquals
import org.junit.Test

class TextCleanerTest {
    @Test
    fun markerTextsAreStripped() {
        assertEquals("", TextCleaner.cleanText("  "))
        assertEquals(
            "Hello world",
            TextCleaner.cleanText(" Hello" + TextCleaner.stripStartMarker + " world" + TextCleaner.stripEndMarker),
        )
    }

    @Test
    fun noticeWithTheRequiredAndAHeadMarkerBecomesItsLabel() {
        val notice = "x" + TextCleaner.firstRequiredMarker + TextCleaner.secondRequiredMarker + TextCleaner.middleHeadMarker
        // The labels are hidden (empty), and the value pattern too, so the notice is left with an empty label
        assertEquals("", TextCleaner.cleanText(notice))
        // Without a head marker it stays as it is
        assertEquals("x" + TextCleaner.firstRequiredMarker + TextCleaner.secondRequiredMarker,
            TextCleaner.cleanText("x" + TextCleaner.firstRequiredMarker + TextCleaner.secondRequiredMarker))
    }
}
