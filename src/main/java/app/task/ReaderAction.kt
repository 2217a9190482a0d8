package app.task

import app.image.SafeCloseReader

/** Closes [reader] once its surface is done with ([kind] 3 after a session, 4 on release). */
class ReaderAction(val reader: SafeCloseReader, val kind: Int) : Runnable {
    override fun run() = reader.safeClose()
}
