package deferred

import com.google.firebase.messaging.B_2
import effect.OutputMap

/** Run on the main thread once a processor node is released: its output edges are closed. */
class OutputsCloser(private val owner: B_2, private val kind: Int) : Runnable {
    override fun run() {
        (owner.fourth as OutputMap?)?.values?.forEach { it.close() }
    }
}
