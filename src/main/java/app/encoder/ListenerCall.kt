package app.encoder

/** A call of an encoder listener run on the listener's executor (SwitchRunnable kind 24 makes kind 1). */
class ListenerCall(@JvmField val listener: Listener?, @JvmField val kind: Int) : Runnable {
    override fun run() {
    }
}
