package glyph

import android.util.SparseArray

/** A node of the code point tree that leads to each glyph. */
class GlyphNode(capacity: Int) {
    private val children = SparseArray<GlyphNode>(capacity)

    @JvmField
    var entry: GlyphEntry? = null

    /** Puts [entry] under its code points from [start] to [end]. */
    fun put(entry: GlyphEntry, start: Int, end: Int) {
        val codepoint = entry.codepointAt(start)
        var node = children.get(codepoint)
        if (node == null) {
            node = GlyphNode(1)
            children.put(codepoint, node)
        }
        if (end > start) node.put(entry, start + 1, end) else node.entry = entry
    }
}
