package pipeline

import com.google.firebase.messaging.B_2
import effect.SurfaceEdge

/** When an output edge is invalidated, sets up its capture again from [input]. */
class EdgeCallback(
    private val owner: B_2,
    private val input: SurfaceEdge,
    private val entry: Map.Entry<*, *>,
    private val kind: Int
) : Runnable {
    override fun run() {
        owner.submitCapture(input, entry)
    }
}
