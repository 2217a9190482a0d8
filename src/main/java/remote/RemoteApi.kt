package remote

import textinput.EditTextHelper

/** The remote service's API; its key is a plain object that only stands for itself. */
object RemoteApi {
    @JvmField
    val textHelper = EditTextHelper(null)
}
