/*
 * Normalises a trimmed text by replacing three fixed six-character sequences. When the result
 * holds both required characters and at least one of five others, it is reduced to a label,
 * optionally joined with the first match of a regex. The marker fields are built from character
 * codes when the object is first used.
 */
package app.plugin

import app.media.StringUtils
import com.solretra.zfdcegdky.np.NPStringFog

object TextCleaner {
    fun cleanText(input: String?): String {
        val text = input?.trim().orEmpty()
        if (text.isBlank()) return ""

        // The marker replacements also serve as the label of the result
        val middleReplacement = NPStringFog.decode("")
        val endReplacement = NPStringFog.decode("")

        var cleaned = text
            .replace(stripStartMarker, NPStringFog.decode(""))
            .replace(stripMiddleMarker, middleReplacement)
            .replace(stripEndMarker, endReplacement)

        // The two required characters are the fourth and fifth codes of both the middle and end
        // sequences; if either is missing, the replaced text is returned unchanged.
        if (!cleaned.contains(firstRequiredMarker) || !cleaned.contains(secondRequiredMarker)) {
            return cleaned
        }

        if (
            cleaned.contains(middleHeadMarker) ||
            cleaned.contains(middleThirdMarker) ||
            cleaned.contains(endHeadMarker) ||
            cleaned.contains(endSecondMarker) ||
            cleaned.contains(endThirdMarker)
        ) {
            // The end label is chosen when the first or third code of the end sequence is present;
            // otherwise the middle label is used.
            val labelPart = if (cleaned.contains(endHeadMarker) || cleaned.contains(endThirdMarker)) {
                endReplacement
            } else {
                middleReplacement
            }

            // A blank or absent match leaves just the label.
            return valuePattern.find(cleaned)?.value
                ?.takeIf { it.isNotBlank() }
                ?.let { value -> StringUtils.concat(labelPart, NPStringFog.decode(""), value) }
                ?: labelPart
        }

        return cleaned
    }

    // Builds a string from the given character codes
    fun charsFromCodes(vararg codes: Int): String {
        // Each Int becomes exactly one UTF-16 unit, with no validation of the code.
        return codes.joinToString("") { it.toChar().toString() }
    }

    val valuePattern = Regex(NPStringFog.decode(""))
    val stripStartMarker = charsFromCodes(32495, 33659, 31930, 23057, 22559, 20229)
    val stripMiddleMarker = charsFromCodes(29831, 57698, 29046, 38315, 27699, 30269)
    val stripEndMarker = charsFromCodes(29785, 21979, 58742, 38315, 27699, 30269)
    val firstRequiredMarker = charsFromCodes(38315)
    val secondRequiredMarker = charsFromCodes(30269)
    val middleHeadMarker = charsFromCodes(29831)
    val middleThirdMarker = charsFromCodes(29046)
    val endHeadMarker = charsFromCodes(29785)
    val endSecondMarker = charsFromCodes(21979)
    val endThirdMarker = charsFromCodes(58742)
}
