/*
 * Reads an expiry time in epoch milliseconds from a header map and compares it with the current
 * clock.
 */
package app.plugin

import com.solretra.zfdcegdky.np.NPStringFog

import java.time.Instant
import java.util.LinkedHashMap

object ExpiryParser {
    fun parseExpiry(headers: LinkedHashMap<String, String>): Long? {
        // Parsing goes on only when the gating header, trimmed, equals the expected value; a
        // missing header also yields null.
        if (headers[NPStringFog.decode("")]?.trim() != NPStringFog.decode("")) return null
        val raw = headers[NPStringFog.decode("")]?.trim().orEmpty()
        if (raw.isEmpty()) return null

        // Small numbers are taken as seconds and converted to milliseconds
        raw.toLongOrNull()?.let { number ->
            return if (number in 1..9_999_999_999L) number * 1000 else number
        }

        // A value that is not a number must be an ISO-8601 instant, and any parse failure yields
        // null.
        return try {
            Instant.parse(raw).toEpochMilli()
        } catch (e: Exception) {
            null
        }
    }

    fun isExpired(headers: LinkedHashMap<String, String>): Boolean {
        val now = System.currentTimeMillis()
        val expiryMs = parseExpiry(headers)
        // A missing expiry counts as not expired, and an expiry equal to now counts as expired.
        return expiryMs != null && expiryMs <= now
    }
}
