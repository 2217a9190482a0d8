/*
 * Holds four read-only lists of entries, and its Builder starts either empty or from a copy of an
 * existing registry's lists. Builder's additions land in its own lists and never reach the
 * registry it copied.
 */
package app.audio

import decoder.DecoderType
import encoder.EncoderType

/** Four lists of registered entries; [Builder] edits mutable copies of them. */
class CodecRegistry (
    val primary: List<Any> = emptyList(),
    val decoderEntries: List<Pair<DecoderType, Class<*>>> = emptyList(),
    val encoderEntries: List<Pair<EncoderType, Class<*>>> = emptyList(),
    val secondary: List<Any> = emptyList(),
) {


    /** Mutable copies of a registry's lists. */
    class Builder {
        val primary: MutableList<Any>
        val decoders: MutableList<Pair<DecoderType, Class<*>>>
        val encoders: MutableList<Pair<EncoderType, Class<*>>>
        val secondary: MutableList<Any>

        constructor() {
            primary = ArrayList()
            decoders = ArrayList()
            encoders = ArrayList()
            secondary = ArrayList()
        }

        /**
         * toMutableList creates new lists, so edits here leave the existing registry unchanged.
         */
        constructor(existing: CodecRegistry) {
            primary = existing.primary.toMutableList()
            decoders = existing.decoderEntries.toMutableList()
            encoders = existing.encoderEntries.toMutableList()
            secondary = existing.secondary.toMutableList()
        }

        /**
         * Appends in call order with no duplicate check, so the same type can appear twice.
         */
        fun addEncoder(type: EncoderType, instance: Class<*>) {
            encoders.add(type to instance)
        }

        fun addDecoder(type: DecoderType, instance: Class<*>) {
            decoders.add(type to instance)
        }
    }
}
