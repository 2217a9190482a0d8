/*
 * Exposes one shared LogLevel(3) through an interface companion.
 */
package app.audio

import keyserialization.LogLevel

interface Defaults {
    companion object {
        /** Shared default instance. */
        val defaults: LogLevel = LogLevel(3)
    }
}
