package app.pages

import java.io.OutputStream

/** The stream that SwitchRunnable's last kind writes each buffer to. */
class ByteSink(@JvmField val stream: OutputStream)
