package tasks

import effect.OutputMap

/** Closes every output edge. */
class CloseAction(private val outputs: OutputMap, private val kind: Int) : Runnable {
    override fun run() {
        outputs.values.forEach { it.close() }
    }
}
