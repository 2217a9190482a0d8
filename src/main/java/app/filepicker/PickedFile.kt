package app.filepicker

import android.net.Uri

/** A picked file: its copy in the app's cache ([path]), its name, where it came from, its size and media type. */
data class PickedFile(val path: String, val name: String, val uri: Uri, val size: Long, val type: String?)
