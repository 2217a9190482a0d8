package recording

import java.io.File

/** A recording's output to a file, with its options. */
class FileOutput(@JvmField val options: Options) {
    class Options(@JvmField val file: File)
}
