package audio

/** The audio attributes used when none are given. */
class AudioDefaults private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AudioDefaults()
    }
}
