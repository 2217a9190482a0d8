package glyph

import com.google.firebase.messaging.B_2
import flatbuffer.MetadataList

/** The glyph at [index] of a glyph repository's metadata list. */
class GlyphEntry(@JvmField val repository: B_2, @JvmField val index: Int) {
    fun metadata(): MetadataList = (repository.first as MetadataList).tableAt(6, index)

    /** The code point at [position] of the glyph's code point sequence. */
    fun codepointAt(position: Int): Int = metadata().intAt(16, position)
}
