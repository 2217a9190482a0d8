/*
 * Caps the total length of strings passed to consume at 2,097,152 characters; with 3 left,
 * consume("hello") returns "hel" and sets truncated.
 */
package app.plugin

class TextBudget {
    var truncated = false
    var remaining = 2 * 1024 * 1024

    fun consume(value: String): String {
        if (value.length <= remaining) {
            remaining -= value.length
            return value
        }

        truncated = true
        if (remaining == 0) return ""

        val out = value.substring(0, remaining)
        remaining = 0
        return out
    }
}
