package audio

/** What the audio output can play; DEFAULT where no context tells more. */
class OutputCapabilities private constructor() {
    companion object {
        @JvmField
        val DEFAULT = OutputCapabilities()
    }
}
