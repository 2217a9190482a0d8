/*
 * Moves a file to a destination, overwriting any existing file there, and reports IOException
 * failures as false instead of throwing.
 */
package app.media

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

object FileMover {
    @JvmStatic
    fun moveFile(source: File, destination: File): Boolean {
        return try {
            // Exceptions other than IOException, such as SecurityException, are not caught and
            // reach the caller.
            Files.move(
                source.toPath(),
                destination.toPath(),
                StandardCopyOption.REPLACE_EXISTING
            )
            true
        } catch (e: IOException) {
            false
        }
    }
}
